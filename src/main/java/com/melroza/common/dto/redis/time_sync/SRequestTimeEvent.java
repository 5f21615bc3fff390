/*
 * Carries no payload beyond its target server ID; its type argument is Long.
 */
package com.melroza.common.dto.redis.time_sync;

import dev.lightdream.redismanager.event.RedisEvent;

public class SRequestTimeEvent extends RedisEvent<Long> {

    public SRequestTimeEvent(String targetServerID) {
        super(targetServerID);
    }
}
