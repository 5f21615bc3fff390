/*
 * Sends a player's UUID and a PlayerDataModifications object to the server named by
 * targetServerID. It matches the engine-bound modify event, except that the caller chooses the
 * target.
 */
package com.melroza.common.dto.redis.user;

import com.melroza.common.dto.data.player.PlayerDataModifications;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

/**
 * Sent to a server to apply modifications to a user's data.
 */
public class SModifyUserDataEvent extends RedisEvent<Boolean> {

    public UUID uuid;
    public PlayerDataModifications modifications;

    public SModifyUserDataEvent(String targetServerID, UUID uuid, PlayerDataModifications modifications) {
        super(targetServerID);
        this.uuid = uuid;
        this.modifications = modifications;
    }
}
