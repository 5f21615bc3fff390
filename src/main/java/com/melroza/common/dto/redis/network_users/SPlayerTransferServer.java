/*
 * Sends one player's UUID and a ServerData to the server named by targetServerID, which is only
 * passed to RedisEvent and is not stored here.
 */
package com.melroza.common.dto.redis.network_users;

import com.melroza.common.dto.data.server.ServerData;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

/**
 * Used when a player is transferred to another server.
 */
public class SPlayerTransferServer extends RedisEvent<Boolean> {

    public UUID uuid;
    public ServerData serverData;

    public SPlayerTransferServer(String targetServerID, UUID uuid, ServerData serverData) {
        super(targetServerID);
        this.uuid = uuid;
        this.serverData = serverData;
    }
}
