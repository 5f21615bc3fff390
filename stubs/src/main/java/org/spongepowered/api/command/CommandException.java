// Stand-in for SpongeAPI 7's CommandException: a command failure whose text is shown to the source.
package org.spongepowered.api.command;

import org.spongepowered.api.text.Text;

public class CommandException extends Exception {
    private final Text message;
    private final boolean includeUsage;

    public CommandException(Text message) {
        this(message, false);
    }

    public CommandException(Text message, boolean includeUsage) {
        super(message == null ? null : message.toPlain());
        this.message = message;
        this.includeUsage = includeUsage;
    }

    public CommandException(Text message, Throwable cause) {
        super(message == null ? null : message.toPlain(), cause);
        this.message = message;
        this.includeUsage = false;
    }

    public Text getText() {
        return message;
    }

    public boolean shouldIncludeUsage() {
        return includeUsage;
    }
}
