/*
 * Tells the engine, through the fixed "ENGINE" target, which server ID a player, given by UUID,
 * has joined.
 */
package com.melroza.common.dto.redis.network_users;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

public class EPlayerJoinedServer extends RedisEvent<Boolean> {

    public UUID player;
    public String serverID;

    public EPlayerJoinedServer(UUID player, String serverID) {
        super("ENGINE");
        this.player = player;
        this.serverID = serverID;
    }
}
