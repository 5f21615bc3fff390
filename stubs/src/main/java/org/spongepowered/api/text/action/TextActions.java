// Stand-in for SpongeAPI 7's TextActions: factories for click and hover actions.
package org.spongepowered.api.text.action;

import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.text.Text;
import org.spongepowered.common.text.SpongeCallbackHolder;

import java.util.function.Consumer;

public final class TextActions {
    private TextActions() {
    }

    /** The callback is kept under a new id; running "/sponge:callback <id>" runs it with that source. */
    public static ClickAction.ExecuteCallback executeCallback(Consumer<CommandSource> callback) {
        return new ClickAction.ExecuteCallback(callback, SpongeCallbackHolder.add(callback));
    }

    public static ClickAction.RunCommand runCommand(String command) {
        return new ClickAction.RunCommand(command);
    }

    public static HoverAction.ShowText showText(Text text) {
        return new HoverAction.ShowText(text);
    }
}
