package com.melroza.common.dto.redis.network_users;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

/**
 * Sent to a server to tell it that a player left the network.
 */
public class SPlayerLeaveNetworkEvent extends RedisEvent<Boolean> {

    public UUID uuid;
    /**
     * Addressed to the given server ID rather than the engine. It carries only the player's UUID.
     */
    public SPlayerLeaveNetworkEvent(String targetServerID, UUID uuid) {
        super(targetServerID);
        this.uuid = uuid;
    }
}
