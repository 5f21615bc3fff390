/*
 * Sends the engine two player UUIDs, from and to, using the fixed "ENGINE" target.
 */
package com.melroza.common.dto.redis.transferring;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

public class EPlayerTeleportRequestEvent extends RedisEvent<Boolean> {

    public UUID from;
    public UUID to;

    public EPlayerTeleportRequestEvent(UUID from, UUID to) {
        super("ENGINE");
        this.from = from;
        this.to = to;
    }
}
