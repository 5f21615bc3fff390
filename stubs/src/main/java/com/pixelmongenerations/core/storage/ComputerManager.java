// Stand-in for Pixelmon's ComputerManager (another mod of the host): each player's PC.
package com.pixelmongenerations.core.storage;

import net.minecraft.entity.player.EntityPlayerMP;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ComputerManager {
    private final Map<UUID, PlayerComputerStorage> computers = new ConcurrentHashMap<>();

    /** The player's PC, made empty on first use. */
    public PlayerComputerStorage getPlayerStorage(EntityPlayerMP player) {
        return computers.computeIfAbsent(player.func_110124_au(), uuid -> new PlayerComputerStorage());
    }
}
