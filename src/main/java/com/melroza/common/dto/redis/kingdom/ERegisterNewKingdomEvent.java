/*
 * Hands ENGINE a PKingdom together with a player's UUID for registration; the reply is a Boolean.
 */
package com.melroza.common.dto.redis.kingdom;

import com.melroza.common.dto.database.PKingdom;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

public class ERegisterNewKingdomEvent extends RedisEvent<Boolean> {

    public PKingdom pKingdom;
    public UUID playerUuid;

    public ERegisterNewKingdomEvent(PKingdom pKingdom, UUID playerUuid) {
        super("ENGINE");
        this.pKingdom = pKingdom;
        this.playerUuid = playerUuid;
    }
}
