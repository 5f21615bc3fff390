/*
 * Lets a player request a transfer to a server of a chosen type and reports the outcome. The
 * command runs asynchronously and only on RESOURCE, GHOST, KINGDOMS or SPAWN servers, and its
 * argument offers every ServerType name. executeCommand maps the chosen name back to the enum and
 * passes the player, cast to EntityPlayerMP, to the user manager's transferUser. It then sends the
 * response's message to the player.
 */
package com.melroza.plugin.command.impl;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.redis.transferring.PlayerLoadTransferRequestEvent;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;

import dev.lightdream.commandmanager.CommandMain;
import dev.lightdream.commandmanager.annotation.Command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(aliases = {"load-join", "lj", "loadjoin"}, onlyForPlayers = true, async = true, permission = "melroza.command.loadjoin")
public class LoadJoinCommand extends BaseCommand {

    public LoadJoinCommand(CommandMain main) {
        // The anonymous ArrayList subclass fills the allowed-server list while it is being
        // constructed.
        super(main, new ArrayList<ServerType>(){{
            add(ServerType.RESOURCE);
            add(ServerType.GHOST);
            add(ServerType.KINGDOMS);
            add(ServerType.SPAWN);
        }});
    }

    @Override
    public List<CommandElement> getArgs() {
        HashMap<String, String> choices = new HashMap<>();

        // Keys and values are both the enum constant names, so the parsed string converts back
        // exactly through ServerType.valueOf.
        for (ServerType value : ServerType.values()) {
            choices.put(value.name(), value.name());
        }

        return Arrays.asList(
                GenericArguments.choices(Text.of("server"), choices)
        );
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        // The returned user is not used here.
        Plugin.instance.userManager.getUser(player.getUniqueId());

        String serverTypeName = (String) args.getOne("server").get();
        ServerType serverType = ServerType.valueOf(serverTypeName);

        // The cast assumes the Sponge player object is also an EntityPlayerMP on this platform.
        PlayerLoadTransferRequestEvent.Response response = Plugin.instance.userManager.transferUser((EntityPlayerMP) player, serverType);
        player.sendMessage(Text.of(response.message));
    }
}
