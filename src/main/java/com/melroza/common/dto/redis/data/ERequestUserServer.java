/*
 * Asks ENGINE for the ServerData of the server linked to the user whose UUID it carries.
 */
package com.melroza.common.dto.redis.data;

import com.melroza.common.dto.data.server.ServerData;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

public class ERequestUserServer extends RedisEvent<ServerData> {
    public UUID uuid;

    public ERequestUserServer(UUID uuid) {
        super("ENGINE");
        this.uuid = uuid;
    }
}
