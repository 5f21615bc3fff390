/*
 * Sends a command to a chosen server, together with a player UUID and a primitive flag that says
 * whether to run the command as console; the reply is a Boolean.
 */
package com.melroza.common.dto.redis.data;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

public class SSendCommandEvent extends RedisEvent<Boolean> {

    public UUID uuid;
    public boolean executeAsConsole;
    public String command;

    public SSendCommandEvent(String targetServerID, UUID uuid, boolean executeAsConsole, String command) {
        super(targetServerID);
        this.uuid = uuid;
        this.executeAsConsole = executeAsConsole;
        this.command = command;
    }
}
