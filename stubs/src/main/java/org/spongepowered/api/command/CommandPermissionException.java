// Stand-in for SpongeAPI 7's CommandPermissionException: the source lacks a command's permission.
package org.spongepowered.api.command;

import org.spongepowered.api.text.Text;

public class CommandPermissionException extends CommandException {
    public CommandPermissionException() {
        this(Text.of("\u00a7cYou do not have permission to use this command!"));
    }

    public CommandPermissionException(Text message) {
        super(message);
    }
}
