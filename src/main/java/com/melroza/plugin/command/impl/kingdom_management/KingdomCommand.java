/*
 * Sends the caller to their own kingdom. It stops with a message if they have no kingdom, are
 * already in it, or the kingdom cannot be loaded. Otherwise it picks a target location and either
 * switches within this server or asks the user manager to transfer them to the kingdom's server.
 * The annotation marks the command async, and its server-type list is the only one here that
 * includes GHOST.
 */
package com.melroza.plugin.command.impl.kingdom_management;

import com.melroza.common.dto.data.generic.TargetLocation;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.dto.redis.transferring.PlayerTransferRequestEvent;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.manager.kingdoms.IKingdomsManager;
import com.melroza.plugin.manager.kingdoms.KingdomsManager;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.ArrayList;

import net.minecraft.entity.player.EntityPlayerMP;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(
        aliases = { "kingdom", "kingdoms", "kh" },
        onlyForPlayers = true,
        async = true,
        permission = "melroza.command.kingdom"
)
public class KingdomCommand extends BaseCommand {

    public KingdomCommand() {
        super(Plugin.instance, new ArrayList<ServerType>(){{
            add(ServerType.RESOURCE);
            add(ServerType.GHOST);
            add(ServerType.SPAWN);
            add(ServerType.KINGDOMS);
        }});
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        PUser user = Plugin.instance.getUserManager().getUser(player.getUniqueId());

        // With no kingdomUuid there is no kingdom to look up, so the player is told to create one
        // first.
        if (user.kingdomUuid == null) {
            player.sendMessage(Text.of(Plugin.instance.lang.firstCreateKingdom));
            return;
        }

        IKingdomsManager kingdomsManager = Plugin.instance.kingdomsManager;

        if (kingdomsManager.isPlayerInHomeKingdom(user)) {
            player.sendMessage(Text.of(Plugin.instance.lang.alreadyInThatKingdom));
            return;
        }

        PKingdom kingdom = kingdomsManager.getKingdom(user.kingdomUuid);

        // If getKingdom returns null for the stored UUID, the player gets the
        // kingdomLocationFailed text instead of a transfer.
        if(kingdom == null) {
            player.sendMessage(Text.of(Plugin.instance.lang.kingdomLocationFailed.parse()));
            return;
        }

        TargetLocation targetLocation;

        // A saved logout location for this kingdom becomes the first TargetLocation argument;
        // otherwise that argument is null and the kingdom UUID alone names the destination.
        if (user.kingdomLogoutLocations.map.containsKey(user.kingdomUuid)) {
            targetLocation = new TargetLocation(user.kingdomLogoutLocations.get(user.kingdomUuid), null, user.kingdomUuid);
        } else {
            targetLocation = new TargetLocation(null, null, user.kingdomUuid);
        }

        // Comparing config.serverID with kingdom.serverId chooses the path; the same-server branch
        // casts the manager to KingdomsManager to reach switchToKingdomOnSameServer and passes
        // only the target coordinates.
        if(Plugin.instance.config.serverID.equals(kingdom.serverId)){
            ((KingdomsManager) kingdomsManager).switchToKingdomOnSameServer(user, kingdom, targetLocation.targetCoords);
        }else {
            // The transferring notice is sent before transferUser, and the response message is
            // relayed whatever the outcome.
            player.sendMessage(Text.of(Plugin.instance.lang.transferring));
            PlayerTransferRequestEvent.Response response =
                    Plugin.instance.userManager.transferUser((EntityPlayerMP) player, kingdom.serverId, targetLocation);
            player.sendMessage(Text.of(response.message));
        }

    }

}
