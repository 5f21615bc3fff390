/*
 * Sends a teleport request from the caller to another online player. OnlineUserCommandElement
 * parses the player argument into a UUID. A request aimed at the caller's own UUID is refused.
 * Otherwise an EPlayerTeleportRequestEvent naming sender and target is sent, and the caller is
 * told the request went out.
 */
package com.melroza.plugin.command.impl.navigation.tpa;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.redis.transferring.EPlayerTeleportRequestEvent;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.elements.OnlineUserCommandElement;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(
        aliases = {"ktpa", "tpa"},
        onlyForPlayers = true,
        permission = "melroza.command.tpa",
        async = true
)
public class TeleportRequestCommand extends BaseCommand {

    public TeleportRequestCommand() {
        super(Plugin.instance, new ArrayList<ServerType>() {{
            add(ServerType.RESOURCE);
            add(ServerType.SPAWN);
            add(ServerType.KINGDOMS);
        }});
    }

    @Override
    public List<CommandElement> getArgs() {
        return Arrays.asList(
                new OnlineUserCommandElement(Text.of("player"))
        );
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        // A missing value throws NullPointerException instead of sending the player a message.
        UUID targetUUID = args.<UUID>getOne("player").orElseThrow(NullPointerException::new);

        // Comparing UUIDs rather than names catches a self request however the name was typed.
        if (targetUUID.equals(player.getUniqueId())) {
            player.sendMessage(Text.of(Plugin.instance.lang.cannotTeleportToYourself));
            return;
        }

        // The event's response is not read, so teleportRequestSent is shown once this call
        // returns, whatever the reply.
        new EPlayerTeleportRequestEvent(player.getUniqueId(), targetUUID).sendAndWait(Plugin.instance);
        player.sendMessage(Text.of(Plugin.instance.lang.teleportRequestSent));
    }

}
