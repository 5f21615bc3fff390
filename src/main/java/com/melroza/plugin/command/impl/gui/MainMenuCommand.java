/*
 * Player-only command, reached as menu, mainmenu or main-menu, that opens MainMenuGUI for the
 * caller and is registered against the shared plugin instance.
 */
package com.melroza.plugin.command.impl.gui;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.gui.impl.MainMenuGUI;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.entity.living.player.Player;

@Command(
        aliases = { "menu", "mainmenu", "main-menu" },
        onlyForPlayers = true,
        permission = "melroza.command.gui.main-menu"
)
public class MainMenuCommand extends BaseCommand {

    public MainMenuCommand() {
        // The three server types are handed to BaseCommand along with Plugin.instance; GHOST is
        // not among them, unlike in KingdomCommand.
        super(Plugin.instance, Arrays.asList(ServerType.RESOURCE, ServerType.KINGDOMS, ServerType.SPAWN));
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        new MainMenuGUI(player);
    }
}
