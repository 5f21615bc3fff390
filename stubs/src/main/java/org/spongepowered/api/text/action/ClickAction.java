// Stand-in for SpongeAPI 7's ClickAction: what clicking a text does.
package org.spongepowered.api.text.action;

import org.spongepowered.api.command.CommandSource;

import java.util.UUID;
import java.util.function.Consumer;

public abstract class ClickAction<R> {
    protected final R result;

    protected ClickAction(R result) {
        this.result = result;
    }

    public R getResult() {
        return result;
    }

    /** Runs a callback with the clicking source. A client triggers it by running {@link #getCommand()}. */
    public static final class ExecuteCallback extends ClickAction<Consumer<CommandSource>> {
        private final UUID id;

        ExecuteCallback(Consumer<CommandSource> result, UUID id) {
            super(result);
            this.id = id;
        }

        public UUID getId() {
            return id;
        }

        public String getCommand() {
            return "/sponge:callback " + id;
        }

        @Override
        public String toString() {
            return "run " + getCommand();
        }
    }

    public static final class RunCommand extends ClickAction<String> {
        RunCommand(String command) {
            super(command);
        }

        @Override
        public String toString() {
            return "run " + result;
        }
    }
}
