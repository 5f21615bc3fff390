package com.melroza.plugin.manager.kingdoms;

import com.melroza.common.dto.data.kingdom.KingdomDataModifications;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Tracks which kingdoms this server holds and which player is in which kingdom. "LocalOnly"
 * methods never reach other servers.
 */
public interface IKingdomsManager {

    void registerKingdom(PKingdom kingdom);

    PKingdom getKingdom(UUID uuid);

    /**
     * Returns null when the kingdom is not held on this server; unlike getKingdom, it never sends
     * a request.
     */
    PKingdom getKingdomLocalOnly(UUID uuid);

    boolean isKingdomPresentLocally(UUID uuid);


    /**
     * Modify data of a kingdom
     * <p>
     * Modifications will be applied locally if present
     * if kingdom belongs to a different server, will send
     * event to kingdom's server
     */
    void modifyKingdom(UUID uuid, KingdomDataModifications modifications, PUser kingdomOwner);

    /**
     * Modifies the data of a kingdom
     *
     * @return was the data modified successfully
     */
    boolean modifyKingdomRespond(UUID uuid, KingdomDataModifications modifications, PUser kingdomOwner);

    boolean isPlayerInAKingdom(UUID player);

    boolean isPlayerInHomeKingdom(PUser user);

    UUID getKingdomPlayerIsIn(UUID player);

    List<UUID> getPlayersInKingdom(UUID kingdomUUID);

    /**
     * Acts only on kingdoms held here. Players who lost visit access are sent to spawn and later
     * kicked.
     */
    void checkEveryoneInKingdomHasPermissionToBeThereLocalOnly(UUID kingdomUUID, PUser kingdomOwner);

    void playerJoinIntoKingdom(UUID uuid, UUID kingdomUUID);

    void onPlayerJoinServer(EntityPlayerMP player);

    void playerLeave(UUID player);

    void checkPlayersInsideBorder();

}
