/*
 * Sends the calling player to the resource world by calling the ServerType overload of
 * transferUser with RESOURCE, then shows the player the message from the returned load-transfer
 * response. Its aliases cover several spellings of the same command.
 */
package com.melroza.plugin.command.impl.navigation;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.redis.transferring.PlayerLoadTransferRequestEvent;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;

import dev.lightdream.commandmanager.CommandMain;
import dev.lightdream.commandmanager.annotation.Command;

import java.util.ArrayList;

import net.minecraft.entity.player.EntityPlayerMP;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(
        aliases = {"resourceworld", "resource_world", "resource", "rsw"},
        onlyForPlayers = true,
        async = true,
        permission = "melroza.command.resourceworld"
)
public class ResourceWorldCommand extends BaseCommand {

    public ResourceWorldCommand(CommandMain main) {
        // The list given to BaseCommand is KINGDOMS, SPAWN and GHOST; RESOURCE, the destination,
        // is not in it.
        super(main, new ArrayList<ServerType>() {{
            add(ServerType.KINGDOMS);
            add(ServerType.SPAWN);
            add(ServerType.GHOST);
        }});
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        // This overload takes a ServerType rather than a server id and TargetLocation, and it
        // returns PlayerLoadTransferRequestEvent.Response instead of
        // PlayerTransferRequestEvent.Response.
        PlayerLoadTransferRequestEvent.Response response = Plugin.instance.userManager.transferUser((EntityPlayerMP) player, ServerType.RESOURCE);
        player.sendMessage(Text.of(response.message));
    }

}
