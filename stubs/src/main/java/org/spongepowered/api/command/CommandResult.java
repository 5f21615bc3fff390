// Stand-in for SpongeAPI 7's CommandResult: the outcome of running a command.
package org.spongepowered.api.command;

import java.util.Optional;

public final class CommandResult {
    private static final CommandResult EMPTY = new CommandResult(null);
    private static final CommandResult SUCCESS = new CommandResult(1);

    private final Integer successCount;

    private CommandResult(Integer successCount) {
        this.successCount = successCount;
    }

    public static CommandResult empty() {
        return EMPTY;
    }

    public static CommandResult success() {
        return SUCCESS;
    }

    public static CommandResult successCount(int count) {
        return new CommandResult(count);
    }

    public Optional<Integer> getSuccessCount() {
        return Optional.ofNullable(successCount);
    }
}
