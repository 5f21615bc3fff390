/*
 * Redis event sent to ENGINE asking for a message to reach one player by UUID; its reply type is
 * Boolean.
 */
package com.melroza.common.dto.redis.chat;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

public class ESendPlayerMessageEvent extends RedisEvent<Boolean> {

    public UUID player;
    public String message;

    public ESendPlayerMessageEvent(UUID player, String message) {
        super("ENGINE");
        this.player = player;
        this.message = message;
    }

}
