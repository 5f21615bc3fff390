package com.melroza.common.dto.redis.network_users;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

/**
 * Sent to the engine when a user disconnects from the network.
 */
public class EPlayerLeaveNetworkEvent extends RedisEvent<Boolean> {

    public UUID uuid;

    /**
     * Always addressed to "ENGINE". The UUID is the only data carried.
     */
    public EPlayerLeaveNetworkEvent(UUID uuid) {
        super("ENGINE");
        this.uuid = uuid;
    }
}
