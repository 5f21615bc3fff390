/*
 * Teleports the caller to another player by name, wherever that player is on the network. The name
 * is resolved to a UUID through the network user manager's name map. The target's current server
 * is then fetched with an ERequestUserServer request, and the caller is transferred to that server
 * id with a TargetLocation carrying the target's UUID. If either lookup fails, the command stops
 * with the playerNotFound message.
 */
package com.melroza.plugin.command.impl.navigation;

import com.melroza.common.dto.data.generic.TargetLocation;
import com.melroza.common.dto.data.server.ServerData;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.redis.data.ERequestUserServer;
import com.melroza.common.dto.redis.transferring.PlayerTransferRequestEvent;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(
        aliases = {"tp", "teleport"},
        onlyForPlayers = true,
        permission = "melroza.command.tp",
        async = true
)
public class TeleportCommand extends BaseCommand {

    public TeleportCommand() {
        super(Plugin.instance, new ArrayList<ServerType>() {{
            add(ServerType.RESOURCE);
            add(ServerType.SPAWN);
            add(ServerType.KINGDOMS);
        }});
    }

    @Override
    public List<CommandElement> getArgs() {
        return Arrays.asList(
                GenericArguments.string(Text.of("name"))
        );
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        String name = args.<String>getOne("name").get();
        // The typed name is used as the map key as it stands, with no case folding done here.
        UUID targetUUID = Plugin.instance.networkUserManager.getNamesToUUIDsDontMutate().get(name);
        if (targetUUID == null) {
            player.sendMessage(Text.of(Plugin.instance.lang.playerNotFound));
            return;
        }
        // A null ServerData is treated exactly like an unknown name, so the caller gets the same
        // message whichever lookup failed.
        ServerData serverData = new ERequestUserServer(targetUUID).sendAndWait(Plugin.instance).getResponse();
        if (serverData == null) {
            player.sendMessage(Text.of(Plugin.instance.lang.playerNotFound));
            return;
        }
        // The target UUID fills the middle of TargetLocation's three arguments and the other two
        // are null, unlike the empty TargetLocation used by the hub and join commands.
        PlayerTransferRequestEvent.Response response = Plugin.instance.userManager.transferUser((EntityPlayerMP) player, serverData.id, new TargetLocation(null, targetUUID, null));
        player.sendMessage(Text.of(response.message));
    }

}
