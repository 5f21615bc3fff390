/*
 * Asks ENGINE to queue a command for a player UUID. The executeAsConsole flag is a boxed Boolean
 * here, so unlike the primitive in SSendCommandEvent it can be null.
 */
package com.melroza.common.dto.redis.kingdom;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

public class EQueueCommandEvent extends RedisEvent<Boolean> {

    public UUID playerUuid;
    public Boolean executeAsConsole;
    public String command;

    public EQueueCommandEvent(UUID playerUuid, Boolean executeAsConsole, String command) {
        super("ENGINE");
        this.playerUuid = playerUuid;
        this.executeAsConsole = executeAsConsole;
        this.command = command;
    }
}
