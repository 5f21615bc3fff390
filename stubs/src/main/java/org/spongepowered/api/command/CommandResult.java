// Stand-in for SpongeAPI 7's CommandResult: the outcome of running a command.
package org.spongepowered.api.command;

public final class CommandResult {
    private static final CommandResult EMPTY = new CommandResult();
    private static final CommandResult SUCCESS = new CommandResult();

    private CommandResult() {
    }

    public static CommandResult empty() {
        return EMPTY;
    }

    public static CommandResult success() {
        return SUCCESS;
    }
}
