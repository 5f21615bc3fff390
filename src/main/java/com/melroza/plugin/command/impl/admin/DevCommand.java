/*
 * Opens an enchanting GUI for the player who runs /dev, with warning lines logged before and after
 * so that any console output from building the GUI sits between clear markers. The base
 * constructor is given every ServerType value, and the command takes no arguments.
 */
package com.melroza.plugin.command.impl.admin;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.gui.impl.EnchantGUI;
import com.melroza.melroza.core.util.ListUtils;

import dev.lightdream.commandmanager.annotation.Command;
import dev.lightdream.logger.Logger;

import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.entity.living.player.Player;

// /dev
@Command(aliases = "dev", onlyForPlayers = true, permission = "melroza.admin.dev")
public class DevCommand extends BaseCommand {

    public DevCommand() {
        super(Plugin.instance, ListUtils.of(ServerType.values()));
    }

    @Override
    public List<CommandElement> getArgs() {
        return ListUtils.of();
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        Logger.warn("[!] DevCommand output start");
        Logger.warn("");
        // The cast is needed because the GUI constructor takes the Minecraft server player type.
        // It throws ClassCastException if the Sponge player object is not one.
        new EnchantGUI((EntityPlayerMP) player);
        Logger.warn("");
        Logger.warn("[!] DevCommand output end");
    }

}
