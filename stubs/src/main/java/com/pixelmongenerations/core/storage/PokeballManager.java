// Stand-in for Pixelmon's PokeballManager (another mod of the host): the loaded party storages by player.
package com.pixelmongenerations.core.storage;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PokeballManager {
    /** Must stay the first declared field: the plugin registers storages into it by reflection. */
    private static final Map<UUID, PlayerStorage> playerStorages = new ConcurrentHashMap<>();

    /** The registered storage of that player, empty when none was loaded. */
    public Optional<PlayerStorage> getPlayerStorage(EntityPlayerMP player) {
        return getPlayerStorageFromUUID(player.func_110124_au());
    }

    public Optional<PlayerStorage> getPlayerStorageFromUUID(UUID uuid) {
        return Optional.ofNullable(playerStorages.get(uuid));
    }

    /** Registers the storage as its player's, replacing any earlier one. */
    public void savePlayer(MinecraftServer server, PlayerStorage storage) {
        playerStorages.put(storage.playerUUID, storage);
    }
}
