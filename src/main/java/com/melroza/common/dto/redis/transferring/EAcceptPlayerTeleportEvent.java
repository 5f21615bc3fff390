/*
 * Sends the engine a target user UUID and a kingdom UUID; the event is typed by its nested
 * Response enum, whose only values are ACCEPTED and NONE.
 */
package com.melroza.common.dto.redis.transferring;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

public class EAcceptPlayerTeleportEvent extends RedisEvent<EAcceptPlayerTeleportEvent.Response> {

    public UUID targetUser;
    public UUID kingdom;

    public EAcceptPlayerTeleportEvent(UUID targetUser, UUID kingdom) {
        super("ENGINE");
        this.targetUser = targetUser;
        this.kingdom = kingdom;
    }

    public enum Response {
        ACCEPTED,
        NONE
    }
}
