/*
 * Sends a whole PUser to the server ID given as target.
 */
package com.melroza.common.dto.redis.transferring;

import com.melroza.common.dto.database.PUser;

import dev.lightdream.redismanager.event.RedisEvent;

public class SPlayerPingServerEvent extends RedisEvent<Boolean> {

    public PUser user;

    public SPlayerPingServerEvent(String target, PUser user) {
        super(target);
        this.user = user;
    }
}
