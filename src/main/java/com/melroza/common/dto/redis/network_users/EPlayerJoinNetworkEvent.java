/*
 * Carries a player's UUID, username and tab-list info in a message whose constructor always passes
 * the fixed target "ENGINE" to RedisEvent; all three fields are public and mutable.
 */
package com.melroza.common.dto.redis.network_users;

import com.melroza.common.dto.data.player.PlayerTabListInfo;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

/**
 * Sent to the engine when a player joins the network.
 */
public class EPlayerJoinNetworkEvent extends RedisEvent<Boolean> {

    public UUID uuid;
    public String username;
    public PlayerTabListInfo tabListInfo;

    public EPlayerJoinNetworkEvent(UUID uuid, String username, PlayerTabListInfo tabListInfo) {
        super("ENGINE");
        this.uuid = uuid;
        this.username = username;
        this.tabListInfo = tabListInfo;
    }
}
