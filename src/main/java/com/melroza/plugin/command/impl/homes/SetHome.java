/*
 * Player-only setHome shortcut that takes one string argument, name, and forwards it as the text
 * "/home set <name>" issued for the player, so the checks in the Set subcommand are not repeated
 * here.
 */
package com.melroza.plugin.command.impl.homes;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.melroza.core.util.ListUtils;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(
        aliases = { "setHome" },
        onlyForPlayers = true,
        permission = "melroza.command.home.set"
)
public class SetHome extends BaseCommand {

    public SetHome() {
        super(Plugin.instance, ListUtils.of(ServerType.KINGDOMS, ServerType.RESOURCE, ServerType.SPAWN));
    }

    @Override
    public List<CommandElement> getArgs() {
        return ListUtils.of(GenericArguments.string(Text.of("name")));
    }

    @Override
    public void executeCommand(@NotNull Player p, @NotNull CommandContext args) {
        // The Sponge player is cast to the Minecraft server player type because the call chain
        // below is reached from that type.
        EntityPlayerMP player = (EntityPlayerMP) p;
        String name = args.<String>getOne("name").orElseThrow(NullPointerException::new);
        // The forwarded text follows the alias path home then set, declared by Homes and its child
        // Set, with the raw name appended after a space.
        player.func_184102_h().func_71187_D().func_71556_a(player,"/home set "+name);
    }
}
