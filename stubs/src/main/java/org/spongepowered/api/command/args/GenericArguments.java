// Stand-in for SpongeAPI 7's GenericArguments: the usual argument elements.
package org.spongepowered.api.command.args;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.text.Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GenericArguments {
    private GenericArguments() {
    }

    private interface Reader {
        Object read(CommandSource src, CommandArgs args) throws ArgumentParseException;
    }

    private static CommandElement element(Text key, Reader reader) {
        return new CommandElement(key) {
            @Override
            protected Object parseValue(CommandSource source, CommandArgs args) throws ArgumentParseException {
                return reader.read(source, args);
            }
        };
    }

    /** An online player, by name. */
    public static CommandElement player(Text key) {
        return element(key, (src, args) -> {
            String name = args.next();
            // Exact name lookup only; Sponge's player element also accepts name prefixes and
            // target selectors.
            Object p = Sponge.getServer().getPlayer(name).orElse(null);
            if (p == null) throw args.createError(Text.of("No online player named " + name + "!"));
            return p;
        });
    }

    public static CommandElement string(Text key) {
        return element(key, (src, args) -> args.next());
    }

    public static CommandElement integer(Text key) {
        return element(key, (src, args) -> {
            String s = args.next();
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                throw args.createError(Text.of("Expected an integer, but input '" + s + "' was not"));
            }
        });
    }

    public static CommandElement doubleNum(Text key) {
        return element(key, (src, args) -> {
            String s = args.next();
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
                throw args.createError(Text.of("Expected a number, but input '" + s + "' was not"));
            }
        });
    }

    public static CommandElement bool(Text key) {
        return element(key, (src, args) -> {
            String s = args.next().toLowerCase();
            switch (s) {
                case "true": case "t": case "yes": case "y": case "on": return true;
                case "false": case "f": case "no": case "n": case "off": return false;
                default: throw args.createError(Text.of("Invalid boolean '" + s + "'!"));
            }
        });
    }

    /** One word matched exactly against the keys; stores the mapped value. */
    public static CommandElement choices(Text key, Map<String, ?> choices) {
        return choices(key, choices, true);
    }

    /** One word matched against the keys ignoring case; stores the mapped value. */
    public static CommandElement choicesInsensitive(Text key, Map<String, ?> choices) {
        return choices(key, choices, false);
    }

    private static CommandElement choices(Text key, Map<String, ?> choices, boolean caseSensitive) {
        return element(key, (src, args) -> {
            String s = args.next();
            for (Map.Entry<String, ?> e : choices.entrySet()) {
                if (caseSensitive ? e.getKey().equals(s) : e.getKey().equalsIgnoreCase(s)) return e.getValue();
            }
            throw args.createError(Text.of("Argument was not a valid choice. Valid choices: "
                    + String.join(", ", new ArrayList<>(choices.keySet()))));
        });
    }

    /** An enum constant by name, ignoring case. */
    public static <T extends Enum<T>> CommandElement enumValue(Text key, Class<T> type) {
        Map<String, T> map = new HashMap<>();
        for (T t : type.getEnumConstants()) map.put(t.name(), t);
        return choicesInsensitive(key, map);
    }

    /** The rest of the line joined with single spaces (at least one word). */
    public static CommandElement remainingJoinedStrings(Text key) {
        return element(key, (src, args) -> {
            List<String> words = new ArrayList<>();
            words.add(args.next());
            while (args.hasNext()) words.add(args.next());
            return String.join(" ", words);
        });
    }

    /**
     * Parses the element when a word is left. If it fails while more words follow, the words are
     * given back; if it fails on the last word, the error stands.
     */
    public static CommandElement optional(CommandElement element) {
        return new CommandElement(element.getKey()) {
            @Override
            public void parse(CommandSource source, CommandArgs args, CommandContext context) throws ArgumentParseException {
                if (!args.hasNext()) return;
                Object state = args.getSnapshot();
                try {
                    element.parse(source, args, context);
                } catch (ArgumentParseException e) {
                    if (!args.hasNext()) throw e;
                    args.applySnapshot(state);
                }
            }

            @Override
            protected Object parseValue(CommandSource source, CommandArgs args) throws ArgumentParseException {
                return element.parseValue(source, args);
            }

            @Override
            public Text getUsage(CommandSource src) {
                return Text.of("[", element.getUsage(src), "]");
            }
        };
    }
}
