// Stand-in for SpongeAPI 7's ArgumentParseException: an argument that could not be read.
package org.spongepowered.api.command.args;

import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.text.Text;

public class ArgumentParseException extends CommandException {
    public ArgumentParseException(Text message) {
        super(message, true);
    }
}
