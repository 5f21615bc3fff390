/*
 * Sends the from and to player UUIDs to the server ID passed as server.
 */
package com.melroza.common.dto.redis.transferring;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

public class SPlayerTeleportRequestEvent extends RedisEvent<Boolean> {

    public UUID from;
    public UUID to;

    public SPlayerTeleportRequestEvent(String server, UUID from, UUID to) {
        super(server);
        this.from = from;
        this.to = to;
    }
}
