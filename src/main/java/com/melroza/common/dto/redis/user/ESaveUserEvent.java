package com.melroza.common.dto.redis.user;

import com.melroza.common.dto.database.PUser;

import dev.lightdream.redismanager.event.RedisEvent;

/**
 * Sent by a server to save the player's data profile.
 */
public class ESaveUserEvent extends RedisEvent<Boolean> {

    public PUser user;

    /**
     * Always addressed to "ENGINE". It sends the whole PUser rather than a UUID.
     */
    public ESaveUserEvent(PUser user) {
        super("ENGINE");
        this.user = user;
    }
}
