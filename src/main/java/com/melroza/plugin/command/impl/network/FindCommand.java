/*
 * Handles a command that reports which network server a player is on. The target UUID comes from
 * the single "player" argument, and the stored user record supplies the display name. Only when
 * the network user manager reports the player as online does the code send a blocking request for
 * their server. Any other outcome produces the red offline message.
 */
package com.melroza.plugin.command.impl.network;

import com.melroza.common.dto.data.server.ServerData;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.dto.redis.data.ERequestUserServer;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.elements.UserCommandElement;

import dev.lightdream.commandmanager.CommandMain;
import dev.lightdream.commandmanager.annotation.Command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.util.text.TextFormatting;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.text.Text;

@Command(
        aliases = {"find", "finduser", "locate", "locateuser"},
        async = true,
        permission = "melroza.command.find"
)
public class FindCommand extends BaseCommand {

    // Passes the four server types RESOURCE, GHOST, SPAWN and KINGDOMS to the base constructor in
    // a double-brace ArrayList.
    public FindCommand(CommandMain main) {
        super(main, new ArrayList<ServerType>() {{
            add(ServerType.RESOURCE);
            add(ServerType.GHOST);
            add(ServerType.SPAWN);
            add(ServerType.KINGDOMS);
        }});
    }

    @Override
    public List<CommandElement> getArgs() {
        return Collections.singletonList(new UserCommandElement(Text.of("player")));
    }

    @Override
    public void executeCommand(@NotNull CommandSource src, @NotNull CommandContext args) {
        // If "player" has no value, orElseThrow raises a NullPointerException, so the code below
        // can assume a UUID.
        final UUID target = (UUID) args.getOne("player")
                .orElseThrow(NullPointerException::new);

        final PUser targetUser = Plugin.instance.userManager.getUser(target);

        // The online check comes first, so the blocking server lookup is skipped for players the
        // network already lists as offline.
        if (Plugin.instance.networkUserManager.isOnline(target)) {
            // sendAndWait blocks this call until the reply arrives, and getResponse gives the
            // ServerData whose id is printed.
            final ServerData serverData = new ERequestUserServer(target).sendAndWait(Plugin.instance).getResponse();
            // A null reply falls through to the offline message, so an online player with no
            // server answer is reported as offline.
            if (serverData != null) {
                src.sendMessage(Text.of(TextFormatting.GREEN + targetUser.lastKnownName + " is online at '" + serverData.id + "'"));
                return;
            }
        }

        src.sendMessage(Text.of(TextFormatting.RED + targetUser.lastKnownName + " is offline"));
    }

}
