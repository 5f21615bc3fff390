/*
 * Lets a player pick any known server by id and transfers them there. getArgs builds the allowed
 * ids from Plugin.instance.getServers(). executeCommand reads the chosen id back and passes it,
 * with an empty TargetLocation, to the user manager, then shows the player the response message.
 */
package com.melroza.plugin.command.impl.navigation;

import com.melroza.common.dto.data.generic.TargetLocation;
import com.melroza.common.dto.data.server.ServerData;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.redis.transferring.PlayerTransferRequestEvent;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.melroza.core.util.ListUtils;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(
        aliases = {"join"},
        onlyForPlayers = true,
        async = true,
        permission = "melroza.command.join"
)
public class JoinCommand extends BaseCommand {

    public JoinCommand() {
        // Unlike the other constructors that take a CommandMain parameter, this one passes
        // Plugin.instance itself. It also hands every ServerType value to BaseCommand.
        super(Plugin.instance, ListUtils.of(ServerType.values()));
    }

    @Override
    public List<CommandElement> getArgs() {
        // Each id maps to itself, so the argument yields the id string. Two servers sharing an id
        // collapse into one choice because put overwrites the earlier entry.
        Map<String, String> choices = new HashMap<>();
        for (ServerData server : Plugin.instance.getServers()) {
            choices.put(server.id, server.id);
        }
        return ListUtils.of(GenericArguments.choices(Text.of("server"), choices));
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        // get() is unguarded and relies on the choices argument having been parsed to a value
        // before this method runs.
        String server = args.<String>getOne("server").get();

        PlayerTransferRequestEvent.Response response = Plugin.instance.userManager.transferUser((EntityPlayerMP) player, server, new TargetLocation());
        player.sendMessage(Text.of(response.message));
    }

}
