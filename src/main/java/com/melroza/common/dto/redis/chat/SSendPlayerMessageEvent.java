/*
 * Redis event sent to a server the caller chooses, with a message for the player of the given
 * UUID; ESendPlayerMessageEvent carries the same data to ENGINE instead.
 */
package com.melroza.common.dto.redis.chat;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

public class SSendPlayerMessageEvent extends RedisEvent<Boolean> {

    public UUID player;
    public String message;

    public SSendPlayerMessageEvent(String targetServerID, UUID player, String message) {
        super(targetServerID);
        this.player = player;
        this.message = message;
    }

}
