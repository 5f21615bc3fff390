// Stand-in for SpongeAPI 7's CommandCallable: something the command manager can run.
package org.spongepowered.api.command;

import org.spongepowered.api.text.Text;

import java.util.Optional;

public interface CommandCallable {
    /** Runs with the text after the alias ("" when none). */
    CommandResult process(CommandSource source, String arguments) throws CommandException;

    default boolean testPermission(CommandSource source) {
        return true;
    }

    default Optional<Text> getShortDescription(CommandSource source) {
        return Optional.empty();
    }

    default Optional<Text> getHelp(CommandSource source) {
        return getShortDescription(source);
    }

    default Text getUsage(CommandSource source) {
        return Text.of();
    }
}
