package com.melroza.common.dto.redis.user;

import com.melroza.common.dto.data.player.PlayerDataModifications;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

/**
 * Sent to the engine to apply modifications to a user's data.
 */
public class EModifyUserDataEvent extends RedisEvent<Boolean> {

    public UUID uuid;
    public PlayerDataModifications modifications;

    /**
     * Always addressed to "ENGINE". SModifyUserDataEvent carries the same payload to a chosen
     * server instead.
     */
    public EModifyUserDataEvent(UUID uuid, PlayerDataModifications modifications) {
        super("ENGINE");
        this.uuid = uuid;
        this.modifications = modifications;
    }
}
