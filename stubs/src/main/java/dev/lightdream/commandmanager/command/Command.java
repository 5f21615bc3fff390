// Replacement for the dev.lightdream commandmanager library: base class of commands.
package dev.lightdream.commandmanager.command;

import dev.lightdream.commandmanager.CommandMain;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.source.ConsoleSource;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

import java.util.ArrayList;
import java.util.List;

/**
 * The manager calls exec(Player...) for players, exec(ConsoleSource...) for the console and
 * exec(CommandSource...) otherwise. The typed forms fall back to exec(CommandSource...), whose
 * default lists the usage of the subcommands.
 */
public abstract class Command {

    private List<String> usage = new ArrayList<>();

    public Command(CommandMain main) {
    }

    public void exec(CommandSource source, CommandContext context) {
        for (String line : usage) {
            source.sendMessage(Text.of(line));
        }
    }

    public void exec(ConsoleSource console, CommandContext context) {
        exec((CommandSource) console, context);
    }

    public void exec(Player player, CommandContext context) {
        exec((CommandSource) player, context);
    }

    public List<CommandElement> getArgs() {
        return new ArrayList<>();
    }

    /** Set by the command manager: the lines exec(CommandSource...) shows by default. */
    public void setUsage(List<String> usage) {
        this.usage = usage;
    }
}
