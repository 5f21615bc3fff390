/*
 * Lets the console remove a command from the plugin at runtime, on every server type. Sponge
 * parses a single string argument keyed "command", and executeCommand passes it unchanged to the
 * plugin's unregisterCommand.
 */
package com.melroza.plugin.command.impl.admin;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.melroza.core.util.ListUtils;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.command.source.ConsoleSource;
import org.spongepowered.api.text.Text;

@Command(
        aliases = {
                "disable-command",
                "dcmd"
        },
        onlyForConsole = true,
        permission = "melroza.admin.disable-command"
)
public class DisableCommand extends BaseCommand {

    public DisableCommand() {
        super(Plugin.instance, ListUtils.of(ServerType.values()));
    }

    @Override
    public List<CommandElement> getArgs() {
        // The key "command" must match the key that executeCommand reads. GenericArguments.string
        // takes one word, so the name is given as a single token.
        return ListUtils.of(
                GenericArguments.string(Text.of("command"))
        );
    }

    @Override
    public void executeCommand(@NotNull ConsoleSource console, @NotNull CommandContext args) {
        // Calling get() without a check relies on the argument being required, so Sponge's parsing
        // fails before execution if it is missing.
        String command = args.<String>getOne("command").get();

        Plugin.instance.unregisterCommand(command);
    }

}
