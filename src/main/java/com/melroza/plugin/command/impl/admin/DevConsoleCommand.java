/*
 * Lets the console send a DevPacket to one online player whose name is hard-coded, then logs a
 * closing warning marker. It is registered for every server type and takes no arguments, and the
 * onlyForConsole flag keeps players from running it.
 */
package com.melroza.plugin.command.impl.admin;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.melroza.core.network.packet.client.DevPacket;
import com.melroza.melroza.core.util.ListUtils;

import dev.lightdream.commandmanager.annotation.Command;
import dev.lightdream.logger.Logger;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.Sponge;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.source.ConsoleSource;
import org.spongepowered.api.entity.living.player.Player;

// /devconsole
@Command(
        aliases = {
                "devconsole",
                "devc"
        },
        onlyForConsole = true,
        permission = "melroza.admin.devc"
)
public class DevConsoleCommand extends BaseCommand {

    public DevConsoleCommand() {
        super(Plugin.instance, ListUtils.of(ServerType.values()));
    }

    @Override
    public List<CommandElement> getArgs() {
        return ListUtils.of();
    }

    @Override
    public void executeCommand(@NotNull ConsoleSource source, @NotNull CommandContext args) {
        // If no player with that name is online on this server, orElseThrow raises a
        // NullPointerException, so no packet is sent and nothing is logged.
        Player player = Sponge.getServer().getPlayer("ExampleDev").orElseThrow(NullPointerException::new);
        new DevPacket().send(player);

        Logger.warn("");
        Logger.warn("[!] DevCommand output end");
    }

}
