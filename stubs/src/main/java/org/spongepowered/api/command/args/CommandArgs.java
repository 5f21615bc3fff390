// Stand-in for SpongeAPI 7's CommandArgs: the words of a command line, read one at a time.
package org.spongepowered.api.command.args;

import org.spongepowered.api.text.Text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CommandArgs {
    private final List<String> args;
    private int index = -1;

    private CommandArgs(List<String> args) {
        this.args = new ArrayList<>(args);
    }

    /** Splits on whitespace. */
    public static CommandArgs of(String raw) {
        String t = raw == null ? "" : raw.trim();
        // Quotes are not honoured, so a quoted phrase splits into words; Sponge's default
        // tokenizer keeps it one argument.
        return new CommandArgs(t.isEmpty() ? new ArrayList<>() : Arrays.asList(t.split("\\s+")));
    }

    public boolean hasNext() {
        return index + 1 < args.size();
    }

    public String next() throws ArgumentParseException {
        if (!hasNext()) throw createError(Text.of("Not enough arguments!"));
        return args.get(++index);
    }

    public Object getSnapshot() {
        return index;
    }

    public void applySnapshot(Object snapshot) {
        index = (Integer) snapshot;
    }

    public ArgumentParseException createError(Text message) {
        return new ArgumentParseException(message);
    }
}
