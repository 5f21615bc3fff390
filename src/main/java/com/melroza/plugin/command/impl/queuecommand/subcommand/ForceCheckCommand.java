/*
 * Runs a player's queued commands when they are online somewhere other than a GHOST server.
 * executeCommand checks network presence, then calls runQueuedCommands. That method asks which
 * server the player is on. If the player is on this server, it runs the commands straight through
 * Sponge. Otherwise it sends each command to the player's server, waits for a yes or no, removes
 * the ones that succeeded, and publishes what is left as a user-data modification.
 */
package com.melroza.plugin.command.impl.queuecommand.subcommand;

import com.melroza.common.dto.data.generic.QueuedCommand;
import com.melroza.common.dto.data.generic.SerializableList;
import com.melroza.common.dto.data.player.PlayerDataModifications;
import com.melroza.common.dto.data.server.ServerData;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.dto.redis.data.ERequestUserServer;
import com.melroza.common.dto.redis.data.SSendCommandEvent;
import com.melroza.common.dto.redis.user.EModifyUserDataEvent;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.elements.UserCommandElement;
import com.melroza.plugin.command.impl.queuecommand.QueueCommand;

import dev.lightdream.commandmanager.CommandMain;
import dev.lightdream.commandmanager.annotation.Command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.util.text.TextFormatting;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.Sponge;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.text.Text;

@Command(
        aliases = {"forcecheck"},
        parent = QueueCommand.class,
        permission = "melroza.command.queuecommand.forcecheck"
)
public class ForceCheckCommand extends BaseCommand {

    public ForceCheckCommand(CommandMain main) {
        super(main, new ArrayList<ServerType>() {{
            add(ServerType.GHOST);
            add(ServerType.SPAWN);
            add(ServerType.KINGDOMS);
            add(ServerType.RESOURCE);
        }});
    }

    @Override
    public List<CommandElement> getArgs() {
        return Arrays.asList(new UserCommandElement(Text.of("player")));
    }

    @Override
    public void executeCommand(@NotNull CommandSource src, @NotNull CommandContext args) {
        final UUID target = (UUID) args.getOne("player")
                .orElseThrow(NullPointerException::new);

        final PUser user = Plugin.instance.userManager.getUser(target);

        // The network online check guards runQueuedCommands. The success message is sent after
        // that call returns, and it does not report whether any command actually ran.
        if (Plugin.instance.networkUserManager.isOnline(target)) {
            runQueuedCommands(target);
            src.sendMessage(Text.of(TextFormatting.GREEN + "Attempting to process all queued commands for " + user.lastKnownName));
        } else {
            src.sendMessage(Text.of(TextFormatting.RED + user.lastKnownName + " is not online!"));
        }
    }

    public void runQueuedCommands(UUID uuid) {
        final ServerData serverData = new ERequestUserServer(uuid).sendAndWait(Plugin.instance).getResponse();

        // If there is no server reply, or the player is on a GHOST server, the method returns and
        // leaves the queue untouched.
        if ((serverData == null) || (serverData.getType() == ServerType.GHOST)) {
            return;
        }

        // A player on this server is handled locally. The else branch covers a player on another
        // server, reached through events.
        if (Plugin.instance.userManager.isPlayerOnlineLocally(uuid)) {
            final PUser user = Plugin.instance.userManager.getUserLocalOnly(uuid);
            // The Sponge player must also be present, because the player object may be used as the
            // command source below.
            if (Sponge.getServer().getPlayer(uuid).isPresent()) {
                if ((user.queuedCommands != null) && (user.queuedCommands.list.size() > 0)) {
                    user.queuedCommands.list.forEach(queuedCommand -> {
                        // executeAsConsole picks the console or the player as the source. The
                        // stored command text is processed exactly as written.
                        Sponge.getCommandManager().process(queuedCommand.executeAsConsole ? Sponge.getServer().getConsole() : Sponge.getServer().getPlayer(uuid).get(), queuedCommand.command);
                    });
                    // The local queue is replaced with an empty list after the loop, whatever each
                    // process call returned.
                    user.queuedCommands = new SerializableList<>();
                }
            }
        } else {
            final PUser user = Plugin.instance.userManager.getUser(uuid);
            if ((user.queuedCommands != null) && (user.queuedCommands.list.size() > 0)) {
                // Successful commands are collected here and removed after the loop, so the list
                // is not changed while forEach walks it.
                final List<QueuedCommand> removedCommands = new ArrayList<>();
                user.queuedCommands.list.forEach(queuedCommand -> {
                    // Each send blocks for the target server's boolean reply. For example, if 3
                    // commands are queued and only the second returns false, just that one stays
                    // queued.
                    final boolean response = new SSendCommandEvent(serverData.id, uuid, queuedCommand.executeAsConsole, queuedCommand.command).sendAndWait(Plugin.instance).getResponse();
                    if (response) {
                        removedCommands.add(queuedCommand);
                    }
                });
                user.queuedCommands.list.removeAll(removedCommands);
                // The remaining queue is published even when every command succeeded and the list
                // is now empty.
                new EModifyUserDataEvent(uuid, new PlayerDataModifications(user.queuedCommands)).send(Plugin.instance);
            }
        }
    }

}
