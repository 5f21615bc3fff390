/*
 * Redis event sent to one target server, naming a server in serverName; the target and the named
 * server are separate values; its reply is a Boolean.
 */
package com.melroza.common.dto.redis.data;

import dev.lightdream.redismanager.event.RedisEvent;

public class SNewServerUpdate extends RedisEvent<Boolean> {

    public String serverName;

    public SNewServerUpdate(String targetServer, String serverName) {
        super(targetServer);
        this.serverName = serverName;
    }
}
