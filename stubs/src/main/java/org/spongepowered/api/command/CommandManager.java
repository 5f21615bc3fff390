// Stand-in for SpongeAPI 7's CommandManager: registry and dispatcher of commands.
package org.spongepowered.api.command;

import java.util.List;
import java.util.Optional;

public interface CommandManager {
    /** Registers under the aliases not yet taken (first is primary); empty when none is free. */
    Optional<CommandMapping> register(Object plugin, CommandCallable callable, String... aliases);

    Optional<CommandMapping> register(Object plugin, CommandCallable callable, List<String> aliases);

    Optional<CommandMapping> removeMapping(CommandMapping mapping);

    Optional<CommandMapping> get(String alias);

    /** Runs a command line (one leading '/' allowed) as the source; errors are sent to the source. */
    CommandResult process(CommandSource source, String arguments);
}
