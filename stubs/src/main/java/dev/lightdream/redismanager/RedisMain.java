// Replacement for the dev.lightdream redismanager library: what a plugin main offers the Redis layer.
package dev.lightdream.redismanager;

import dev.lightdream.redismanager.dto.RedisConfig;
import dev.lightdream.redismanager.manager.RedisEventManager;
import dev.lightdream.redismanager.manager.RedisManager;

public interface RedisMain {

    RedisManager getRedisManager();

    RedisConfig getRedisConfig();

    /** The id events must be addressed to for this process to handle them. */
    String getRedisID();

    RedisEventManager getRedisEventManager();

    /** How long sendAndWait waits for an answer, in milliseconds. */
    int getTimeout();
}
