package com.melroza.common.dto.redis.user;

import com.melroza.common.dto.database.PUser;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

/**
 * Sent by a server to retrieve a player's player data profile.
 */
public class ERequestUserDataEvent extends RedisEvent<PUser> {

    public UUID uuid;

    /**
     * Always addressed to "ENGINE". The reply is a PUser rather than a Boolean.
     */
    public ERequestUserDataEvent(UUID uuid) {
        super("ENGINE");
        this.uuid = uuid;
    }
}
