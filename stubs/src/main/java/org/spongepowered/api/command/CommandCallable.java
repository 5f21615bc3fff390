// Stand-in for SpongeAPI 7's CommandCallable: something the command manager can run.
package org.spongepowered.api.command;

import org.spongepowered.api.text.Text;

public interface CommandCallable {
    /** Runs with the text after the alias ("" when none). */
    CommandResult process(CommandSource source, String arguments) throws CommandException;

    default Text getUsage(CommandSource source) {
        return Text.of();
    }
}
