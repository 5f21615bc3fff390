/*
 * Checks the configured server type before a command runs, then hands off to the command
 * framework. Each of the three final exec overloads calls checkIntendedServer against
 * Plugin.instance.config.serverType. On failure it replies with the wrong-server message;
 * otherwise it calls the matching executeCommand overload, which subclasses override. The two
 * constructors choose between a fixed list of allowed server types and an any-server mode that can
 * still exclude GHOST servers.
 */
package com.melroza.plugin.command;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.plugin.Plugin;

import dev.lightdream.commandmanager.CommandMain;
import dev.lightdream.commandmanager.command.Command;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.source.ConsoleSource;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

public abstract class BaseCommand extends Command {

    /**
     * Consulted only when allowOnAnyServer is false, and left empty in the any-server mode.
     */
    protected final List<ServerType> intendedServers;
    protected final boolean allowOnAnyServer;
    /**
     * Read only when allowOnAnyServer is true; it decides whether a GHOST server is also accepted.
     */
    protected final boolean allowEvenOnGhostServer;

    public BaseCommand(CommandMain main, List<ServerType> intendedServers) {
        super(main);
        this.intendedServers = intendedServers;
        allowOnAnyServer = false;
        allowEvenOnGhostServer = false;
    }

    public BaseCommand(CommandMain main, boolean allowOnGhostServer) {
        super(main);
        this.intendedServers = Collections.emptyList();
        this.allowOnAnyServer = true;
        this.allowEvenOnGhostServer = allowOnGhostServer;
    }

    /**
     * returns: true if this command is correctly ran on the right server
     */
    private boolean checkIntendedServer(CommandSource source) {
        // The source argument plays no part; the result depends only on the server's configured
        // type.
        if (allowOnAnyServer) {
            // Example: with allowEvenOnGhostServer false, a SPAWN server passes and a GHOST server
            // is rejected.
            return (allowEvenOnGhostServer || Plugin.instance.config.serverType != ServerType.GHOST);
        }
        if (!intendedServers.contains(Plugin.instance.config.serverType)) {
            return false;
        }
        return true;
    }

    @Override
    public final void exec(@NotNull CommandSource source, @NotNull CommandContext args) {
        if (!checkIntendedServer(source)) {
            source.sendMessage(Text.of(Plugin.instance.lang.commandWrongServer));
            return;
        }
        executeCommand(source, args);
    }

    @Override
    public final void exec(@NotNull ConsoleSource console, @NotNull CommandContext args) {
        if (!checkIntendedServer(console)) {
            console.sendMessage(Text.of(Plugin.instance.lang.commandWrongServer));
            return;
        }
        executeCommand(console, args);
    }

    @Override
    public final void exec(@NotNull Player player, @NotNull CommandContext args) {
        if (!checkIntendedServer(player)) {
            player.sendMessage(Text.of(Plugin.instance.lang.commandWrongServer));
            return;
        }
        executeCommand(player, args);
    }

    /**
     * By default each overload passes straight through to the framework's exec for that sender
     * type, so subclasses override only the overloads they handle.
     */
    public void executeCommand(@NotNull CommandSource source, @NotNull CommandContext args) {
        super.exec(source, args);
    }

    public void executeCommand(@NotNull ConsoleSource console, @NotNull CommandContext args) {
        super.exec(console, args);
    }

    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        super.exec(player, args);
    }

}
