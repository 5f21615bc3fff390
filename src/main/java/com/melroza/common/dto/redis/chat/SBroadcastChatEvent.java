/*
 * Redis event sent to a server the caller chooses, carrying one chat message; its reply is a
 * Boolean.
 */
package com.melroza.common.dto.redis.chat;

import dev.lightdream.redismanager.event.RedisEvent;

public class SBroadcastChatEvent extends RedisEvent<Boolean> {

    public String message;

    public SBroadcastChatEvent(String targetServerID, String message) {
        super(targetServerID);
        this.message = message;
    }
}
