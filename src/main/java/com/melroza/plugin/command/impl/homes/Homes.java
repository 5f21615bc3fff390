/*
 * Player-only home or homes command that opens HomesGUI for the caller; it is also the parent
 * class that the Delete and Set subcommands name in their annotations.
 */
package com.melroza.plugin.command.impl.homes;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.gui.impl.HomesGUI;
import com.melroza.melroza.core.util.ListUtils;

import dev.lightdream.commandmanager.annotation.Command;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.entity.living.player.Player;

@Command(
        aliases = { "homes", "home" },
        onlyForPlayers = true,
        permission = "melroza.command.home"
)
public class Homes extends BaseCommand {


    public Homes() {
        // Uses ListUtils.from here, while the sibling commands use ListUtils.of, with the same
        // three server types.
        super(Plugin.instance, ListUtils.from(ServerType.KINGDOMS, ServerType.RESOURCE, ServerType.SPAWN));
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        new HomesGUI(player);
    }
}
