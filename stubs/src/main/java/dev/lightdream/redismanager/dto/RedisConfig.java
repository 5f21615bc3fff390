// Replacement for the dev.lightdream redismanager library: Redis connection settings (redisConfig.json).
package dev.lightdream.redismanager.dto;

public class RedisConfig {
    public String host = "localhost";
    public int port = 6379;
    /** Empty means no password. */
    public String password = "";
}
