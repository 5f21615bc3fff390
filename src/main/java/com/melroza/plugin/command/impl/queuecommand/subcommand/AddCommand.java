/*
 * Console-only subcommand that queues a command for a player. It reads three arguments: the target
 * player, whether to run the command as console, and the rest of the input as the command text. It
 * then sends an EQueueCommandEvent carrying all three. It does not read any result from that send,
 * so the confirmation only says an attempt was made. The name shown comes from the player's stored
 * user record.
 */
package com.melroza.plugin.command.impl.queuecommand.subcommand;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.dto.redis.kingdom.EQueueCommandEvent;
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

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.command.source.ConsoleSource;
import org.spongepowered.api.text.Text;

/**
 * onlyForConsole is set, and executeCommand takes a ConsoleSource rather than a general
 * CommandSource.
 */
@Command(
        aliases = {"add"},
        parent = QueueCommand.class,
        onlyForConsole = true,
        permission = "melroza.command.queuecommand.add"
)
public class AddCommand extends BaseCommand {

    public AddCommand(CommandMain main) {
        super(main, new ArrayList<ServerType>() {{
            add(ServerType.GHOST);
        }});
    }

    @Override
    public List<CommandElement> getArgs() {
        // The order matters. remainingJoinedStrings takes everything after the boolean, so the
        // command text can contain spaces and must come last.
        return Arrays.asList(
                new UserCommandElement(Text.of("player")),
                GenericArguments.bool(Text.of("executeAsConsole")),
                GenericArguments.remainingJoinedStrings(Text.of("command"))
        );
    }

    @Override
    public void executeCommand(@NotNull ConsoleSource src, @NotNull CommandContext args) {
        final UUID target = (UUID) args.getOne("player")
                .orElseThrow(NullPointerException::new);
        // Both values are read with a bare get(), which relies on the argument parser having
        // filled "executeAsConsole" and "command".
        final boolean executeAsConsole = (boolean) args.getOne("executeAsConsole").get();
        final String command = (String) args.getOne("command").get();

        // The event is sent before the user record is loaded, so the name lookup does not hold up
        // the send.
        new EQueueCommandEvent(target, executeAsConsole, command).send(Plugin.instance);

        final PUser user = Plugin.instance.userManager.getUser(target);
        src.sendMessage(Text.of("Attempting to queue the command '" + command + "' for " + user.lastKnownName));
    }

}
