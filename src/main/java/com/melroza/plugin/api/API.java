/*
 * Exposes user and kingdom lookups by UUID through the one shared instance that getAPI returns.
 * The player-taking overloads reduce a player to a UUID and defer to getUser(UUID).
 */
package com.melroza.plugin.api;

import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;

import org.spongepowered.api.entity.living.player.Player;

public interface API {
    static API getAPI() {
        return APIImpl.getInstance();
    }

    PUser getUser(UUID uuid);

    PKingdom getKingdom(UUID uuid);

    default PUser getUser(EntityPlayerMP player) {
        return getUser(player.func_110124_au());
    }

    default PUser getUser(Player player) {
        return getUser(player.getUniqueId());
    }
}
