package com.melroza.common.dto.redis.user;

import dev.lightdream.redismanager.event.RedisEvent;

/**
 * Sent to a server to retrieve the player's player data profile in answer to the original request.
 */
public class SRequestUserDataEvent extends RedisEvent<Boolean> {

    /**
     * The embedded request is itself addressed to "ENGINE", not to this event's target.
     */
    public ERequestUserDataEvent originalRequestToRespondTo;

    public SRequestUserDataEvent(String targetServerID, ERequestUserDataEvent originalRequestToRespondTo) {
        super(targetServerID);
        this.originalRequestToRespondTo = originalRequestToRespondTo;
    }
}
