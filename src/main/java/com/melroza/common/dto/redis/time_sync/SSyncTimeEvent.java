/*
 * Sends a single long world-time value to the server named by targetServerID.
 */
package com.melroza.common.dto.redis.time_sync;

import dev.lightdream.redismanager.event.RedisEvent;

public class SSyncTimeEvent extends RedisEvent<Boolean> {

    public long worldTime;

    public SSyncTimeEvent(String targetServerID, long worldTime) {
        super(targetServerID);
        this.worldTime = worldTime;
    }
}
