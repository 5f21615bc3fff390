/*
 * Carries a player's UUID, username and tab-list info plus a ServerData. Unlike the engine-bound
 * join event, it goes to whichever server ID the caller passes first.
 */
package com.melroza.common.dto.redis.network_users;

import com.melroza.common.dto.data.player.PlayerTabListInfo;
import com.melroza.common.dto.data.server.ServerData;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

/**
 * Sent to a server to tell it that a player just joined the network.
 */
public class SPlayerJoinNetworkEvent extends RedisEvent<Boolean> {

    public UUID uuid;
    public String username;
    public PlayerTabListInfo tabListInfo;
    public ServerData serverData;

    /**
     * targetServerID is only handed to RedisEvent and is not kept in a field of this class.
     */
    public SPlayerJoinNetworkEvent(String targetServerID, UUID uuid, String username, PlayerTabListInfo tabListInfo, ServerData serverData) {
        super(targetServerID);
        this.uuid = uuid;
        this.username = username;
        this.tabListInfo = tabListInfo;
        this.serverData = serverData;
    }
}
