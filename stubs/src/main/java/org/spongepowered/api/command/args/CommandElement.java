// Stand-in for SpongeAPI 7's CommandElement: one argument of a command.
package org.spongepowered.api.command.args;

import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.text.Text;

import javax.annotation.Nullable;

public abstract class CommandElement {
    @Nullable
    private final Text key;

    protected CommandElement(@Nullable Text key) {
        this.key = key;
    }

    @Nullable
    public Text getKey() {
        return key;
    }

    @Nullable
    public String getUntranslatedKey() {
        return key == null ? null : key.toPlain();
    }

    /** Reads its value and stores it under the key's plain text (each item of an Iterable value separately). */
    public void parse(CommandSource source, CommandArgs args, CommandContext context) throws ArgumentParseException {
        Object value = parseValue(source, args);
        String k = getUntranslatedKey();
        if (k == null || value == null) return;
        if (value instanceof Iterable) {
            for (Object o : (Iterable<?>) value) context.putArg(k, o);
        } else {
            context.putArg(k, value);
        }
    }

    @Nullable
    protected abstract Object parseValue(CommandSource source, CommandArgs args) throws ArgumentParseException;

    public Text getUsage(CommandSource src) {
        return key == null ? Text.of() : Text.of("<", key, ">");
    }
}
