/*
 * Handles the hub/lobby command by asking the user manager to move the calling player to the
 * server id "ghost" with an empty TargetLocation, then showing the player the message from the
 * transfer response.
 */
package com.melroza.plugin.command.impl.navigation;

import com.melroza.common.dto.data.generic.TargetLocation;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.redis.transferring.PlayerTransferRequestEvent;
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
        aliases = {"hub", "lobby"},
        onlyForPlayers = true,
        async = true,
        permission = "melroza.command.hub"
)
public class HubCommand extends BaseCommand {

    public HubCommand(CommandMain main) {
        // Double-brace initialisation builds an anonymous ArrayList subclass holding RESOURCE,
        // KINGDOMS and SPAWN, which is handed to BaseCommand with the command main.
        super(main, new ArrayList<ServerType>() {{
            add(ServerType.RESOURCE);
            add(ServerType.KINGDOMS);
            add(ServerType.SPAWN);
        }});
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        // The cast assumes the Sponge player is also the server-side Minecraft player entity; any
        // other implementation throws ClassCastException here.
        PlayerTransferRequestEvent.Response response = Plugin.instance.userManager.transferUser((EntityPlayerMP) player, "ghost", new TargetLocation());
        player.sendMessage(Text.of(response.message));
    }

}
