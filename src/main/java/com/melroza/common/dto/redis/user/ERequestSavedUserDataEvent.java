/*
 * Asks the engine, by UUID, for a user's saved PUser, and may carry an ERequestUserDataEvent in
 * respondToThisOneInstead. The one-argument constructor leaves that field null.
 */
package com.melroza.common.dto.redis.user;

import com.melroza.common.dto.database.PUser;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

/**
 * Sent by a server to retrieve a user's saved data from the engine.
 */
public class ERequestSavedUserDataEvent extends RedisEvent<PUser> {

    public UUID uuid;
    public ERequestUserDataEvent respondToThisOneInstead = null;

    public ERequestSavedUserDataEvent(UUID uuid) {
        super("ENGINE");
        this.uuid = uuid;
    }

    public ERequestSavedUserDataEvent(UUID uuid, ERequestUserDataEvent respondToThisOneInstead) {
        super("ENGINE");
        this.uuid = uuid;
        this.respondToThisOneInstead = respondToThisOneInstead;
    }
}
