/*
 * Asks ENGINE to apply a set of kingdom data changes for the given UUID, also carrying the owner's
 * PUser record. SModifyKingdomEvent holds the same data but goes to a named server and has no
 * notifyOwningServer flag.
 */
package com.melroza.common.dto.redis.kingdom;

import com.melroza.common.dto.data.kingdom.KingdomDataModifications;
import com.melroza.common.dto.database.PUser;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

public class EModifyKingdomEvent extends RedisEvent<Boolean> {

    public UUID uuid;
    public KingdomDataModifications modifications;
    public boolean notifyOwningServer;
    public PUser kingdomOwner;

    public EModifyKingdomEvent(UUID uuid, KingdomDataModifications modifications, boolean notifyOwningServer, PUser kingdomOwner) {
        super("ENGINE");
        this.uuid = uuid;
        this.modifications = modifications;
        this.notifyOwningServer = notifyOwningServer;
        this.kingdomOwner = kingdomOwner;
    }
}
