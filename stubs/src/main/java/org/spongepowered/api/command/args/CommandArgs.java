// Stand-in for SpongeAPI 7's CommandArgs: the words of a command line, read one at a time.
package org.spongepowered.api.command.args;

import org.spongepowered.api.text.Text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public final class CommandArgs {
    private final String raw;
    private final List<String> args;
    private int index = -1;

    public CommandArgs(String raw, List<String> args) {
        this.raw = raw;
        this.args = new ArrayList<>(args);
    }

    /** Splits on whitespace. */
    public static CommandArgs of(String raw) {
        String t = raw == null ? "" : raw.trim();
        return new CommandArgs(t, t.isEmpty() ? new ArrayList<>() : Arrays.asList(t.split("\\s+")));
    }

    public boolean hasNext() {
        return index + 1 < args.size();
    }

    public String next() throws ArgumentParseException {
        if (!hasNext()) throw createError(Text.of("Not enough arguments!"));
        return args.get(++index);
    }

    public Optional<String> nextIfPresent() {
        return hasNext() ? Optional.of(args.get(++index)) : Optional.empty();
    }

    public String peek() throws ArgumentParseException {
        if (!hasNext()) throw createError(Text.of("Not enough arguments!"));
        return args.get(index + 1);
    }

    public List<String> getAll() {
        return new ArrayList<>(args);
    }

    public String getRaw() {
        return raw;
    }

    public Object getSnapshot() {
        return index;
    }

    public void applySnapshot(Object snapshot) {
        index = (Integer) snapshot;
    }

    public ArgumentParseException createError(Text message) {
        return new ArgumentParseException(message, raw, Math.max(index, 0));
    }
}
