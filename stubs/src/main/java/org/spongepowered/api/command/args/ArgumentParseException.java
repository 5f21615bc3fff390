// Stand-in for SpongeAPI 7's ArgumentParseException: an argument that could not be read.
package org.spongepowered.api.command.args;

import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.text.Text;

public class ArgumentParseException extends CommandException {
    private final String source;
    private final int position;

    public ArgumentParseException(Text message, String source, int position) {
        super(message, true);
        this.source = source;
        this.position = position;
    }

    public String getSourceString() {
        return source;
    }

    public int getPosition() {
        return position;
    }
}
