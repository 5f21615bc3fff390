/*
 * Sends the calling player to spawn through the ServerType overload of transferUser and relays the
 * returned message. It mirrors the resource world command, with SPAWN as the destination.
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
        aliases = {"spawn"},
        onlyForPlayers = true,
        async = true,
        permission = "melroza.command.spawn"
)
public class SpawnCommand extends BaseCommand {

    public SpawnCommand(CommandMain main) {
        // The list handed to BaseCommand is RESOURCE, KINGDOMS and GHOST, leaving out SPAWN.
        super(main, new ArrayList<ServerType>() {{
            add(ServerType.RESOURCE);
            add(ServerType.KINGDOMS);
            add(ServerType.GHOST);
        }});
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        // Only the server type is supplied, so no particular spawn server id or position is named
        // here.
        PlayerLoadTransferRequestEvent.Response response = Plugin.instance.userManager.transferUser((EntityPlayerMP) player, ServerType.SPAWN);
        player.sendMessage(Text.of(response.message));
    }

}
