/*
 * Carries kingdom data changes, a UUID and the owner PUser to one named server. It mirrors
 * EModifyKingdomEvent without the notifyOwningServer flag, and the caller gives the target instead
 * of fixing it to ENGINE.
 */
package com.melroza.common.dto.redis.kingdom;

import com.melroza.common.dto.data.kingdom.KingdomDataModifications;
import com.melroza.common.dto.database.PUser;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

public class SModifyKingdomEvent extends RedisEvent<Boolean> {

    public UUID uuid;
    public KingdomDataModifications modifications;
    public PUser kingdomOwner;

    public SModifyKingdomEvent(String targetServerID, UUID uuid, KingdomDataModifications modifications, PUser kingdomOwner) {
        super(targetServerID);
        this.uuid = uuid;
        this.modifications = modifications;
        this.kingdomOwner = kingdomOwner;
    }
}
