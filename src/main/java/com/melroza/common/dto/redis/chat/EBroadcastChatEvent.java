/*
 * Redis event sent to ENGINE asking for a chat message to be broadcast, carrying the id of the
 * sending server; its reply is a Boolean.
 */
package com.melroza.common.dto.redis.chat;

import dev.lightdream.redismanager.event.RedisEvent;

public class EBroadcastChatEvent extends RedisEvent<Boolean> {

    public String sendingServerId;
    public String message;

    public EBroadcastChatEvent(String sendingServerId, String message) {
        super("ENGINE");
        this.sendingServerId = sendingServerId;
        this.message = message;
    }
}
