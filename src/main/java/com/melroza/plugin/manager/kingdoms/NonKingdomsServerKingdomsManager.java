/*
 * Kingdom manager for servers that hold no kingdoms. It tracks no players, reports nothing as
 * present locally, and sends every kingdom read and modification out as events.
 */
package com.melroza.plugin.manager.kingdoms;

import com.melroza.common.dto.data.kingdom.KingdomDataModifications;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.dto.redis.kingdom.EModifyKingdomEvent;
import com.melroza.common.dto.redis.kingdom.ERequestKingdomDataEvent;
import com.melroza.plugin.Plugin;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;

public class NonKingdomsServerKingdomsManager implements IKingdomsManager {

    @Override
    public void registerKingdom(PKingdom kingdom) {
    }

    @Override
    public PKingdom getKingdom(UUID uuid) {
        // Every lookup goes out as an ERequestKingdomDataEvent, because no kingdom is held here.
        return new ERequestKingdomDataEvent(uuid).sendAndWait(Plugin.instance).getResponse().kingdom;
    }

    @Override
    public PKingdom getKingdomLocalOnly(UUID uuid) {
        return null;
    }

    @Override
    public boolean isKingdomPresentLocally(UUID uuid) {
        return false;
    }

    @Override
    public void modifyKingdom(UUID uuid, KingdomDataModifications modifications, PUser kingdomOwner) {
        // notifyOwningServer is always true, since no change can be applied on this server.
        new EModifyKingdomEvent(uuid, modifications, true, kingdomOwner).send(Plugin.instance);
    }

    @Override
    public boolean modifyKingdomRespond(UUID uuid, KingdomDataModifications modifications, PUser kingdomOwner) {
        return new EModifyKingdomEvent(uuid, modifications, true, kingdomOwner).sendAndWait(Plugin.instance).getResponse();
    }

    @Override
    public void checkEveryoneInKingdomHasPermissionToBeThereLocalOnly(UUID kingdomUUID, PUser kingdomOwner) {

    }

    @Override
    public boolean isPlayerInAKingdom(UUID player) {
        // No player is ever tracked here, so every player counts as outside any kingdom.
        return false;
    }

    @Override
    public boolean isPlayerInHomeKingdom(PUser user) {
        // Unlike KingdomsManager, even a user with no home kingdom gets false here.
        return false;
    }

    @Override
    public UUID getKingdomPlayerIsIn(UUID player) {
        return null;
    }

    @Override
    public List<UUID> getPlayersInKingdom(UUID kingdomUUID) {
        return Collections.emptyList();
    }

    @Override
    public void playerJoinIntoKingdom(UUID player, UUID kingdomUUID) {
    }

    @Override
    public void onPlayerJoinServer(EntityPlayerMP player) {
    }

    @Override
    public void playerLeave(UUID player) {
    }

    @Override
    public void checkPlayersInsideBorder() {
    }

}
