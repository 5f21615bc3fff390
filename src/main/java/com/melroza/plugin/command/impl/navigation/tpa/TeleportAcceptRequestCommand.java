/*
 * Accepts a pending teleport request for the caller. It sends an EAcceptPlayerTeleportEvent
 * carrying the caller's UUID and the kingdom the kingdoms manager reports them in. It then tells
 * the caller whether the response was ACCEPTED.
 */
package com.melroza.plugin.command.impl.navigation.tpa;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.redis.transferring.EAcceptPlayerTeleportEvent;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(
        aliases = {"ktpaccept", "tpaccept"},
        onlyForPlayers = true,
        permission = "melroza.command.tpaccept",
        async = true
)
public class TeleportAcceptRequestCommand extends BaseCommand {

    public TeleportAcceptRequestCommand() {
        super(Plugin.instance, new ArrayList<ServerType>() {{
            add(ServerType.RESOURCE);
            add(ServerType.SPAWN);
            add(ServerType.KINGDOMS);
        }});
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        // The kingdom is looked up on this server at the moment of acceptance and travels with the
        // event.
        EAcceptPlayerTeleportEvent.Response response = new EAcceptPlayerTeleportEvent(player.getUniqueId(), Plugin.instance.kingdomsManager.getKingdomPlayerIsIn(player.getUniqueId())).sendAndWait(Plugin.instance).getResponse();

        // Only ACCEPTED yields the accepted message; any other response value falls through to the
        // no-requests message. Both texts are literal rather than taken from Plugin.instance.lang.
        if (response.equals(EAcceptPlayerTeleportEvent.Response.ACCEPTED))
            player.sendMessage(Text.of("Teleport request accepted"));
        else
            player.sendMessage(Text.of("You do not have any teleport requests"));
    }

}
