/*
 * Player-only command, reached as nav or navigation, that opens NavigationGUI for the caller; the
 * annotation marks it async.
 */
package com.melroza.plugin.command.impl.gui;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.gui.impl.NavigationGUI;

import dev.lightdream.commandmanager.CommandMain;
import dev.lightdream.commandmanager.annotation.Command;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.entity.living.player.Player;

@Command(
        aliases = { "navigation", "nav" },
        onlyForPlayers = true,
        async = true,
        permission = "melroza.command.navigation"
)
public class NavigationCommand extends BaseCommand {

    // Unlike the other commands here, the CommandMain is supplied by the caller rather than read
    // from Plugin.instance.
    public NavigationCommand(CommandMain main) {
        // Double-brace initialisation builds an anonymous ArrayList subclass holding RESOURCE,
        // SPAWN and KINGDOMS, in that order.
        super(main, new ArrayList<ServerType>(){{ add(ServerType.RESOURCE); add(ServerType.SPAWN); add(ServerType.KINGDOMS); }});
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        new NavigationGUI(player);
    }
}
