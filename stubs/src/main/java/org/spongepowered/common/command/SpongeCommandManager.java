// Stand-in for Sponge's command manager implementation: keeps the alias map and dispatches command lines.
package org.spongepowered.common.command;

import org.spongepowered.api.command.CommandCallable;
import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.command.CommandManager;
import org.spongepowered.api.command.CommandMapping;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.text.Text;
import org.spongepowered.common.text.SpongeCallbackHolder;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class SpongeCommandManager implements CommandManager {
    private static volatile SpongeCommandManager instance;

    /** Lower-cased alias → mapping. */
    private final Map<String, Mapping> aliases = new LinkedHashMap<>();

    /** A fresh manager holding only the built-in "sponge:callback" command. */
    public SpongeCommandManager() {
        register("sponge", SpongeCallbackHolder.command(), "sponge:callback");
    }

    /** The manager in use: the last one set, else a new one. */
    public static SpongeCommandManager getInstance() {
        if (instance == null) {
            synchronized (SpongeCommandManager.class) {
                if (instance == null) instance = new SpongeCommandManager();
            }
        }
        return instance;
    }

    public static void setInstance(SpongeCommandManager manager) {
        instance = manager;
    }

    @Override
    public Optional<CommandMapping> register(Object plugin, CommandCallable callable, String... aliases) {
        return register(plugin, callable, Arrays.asList(aliases));
    }

    @Override
    public synchronized Optional<CommandMapping> register(Object plugin, CommandCallable callable, List<String> wanted) {
        // Taken aliases are skipped silently, and no plugin-id-prefixed alias is added. Sponge
        // also registers each command under "<pluginid>:<alias>" so it stays reachable when a bare
        // alias clashes.
        Set<String> free = new LinkedHashSet<>();
        for (String a : wanted) {
            if (!aliases.containsKey(a.toLowerCase())) free.add(a.toLowerCase());
        }
        if (free.isEmpty()) return Optional.empty();
        Mapping m = new Mapping(plugin, callable, free);
        for (String a : free) aliases.put(a, m);
        return Optional.of(m);
    }

    @Override
    public synchronized Optional<CommandMapping> removeMapping(CommandMapping mapping) {
        boolean removed = aliases.values().removeIf(m -> m == mapping);
        return removed ? Optional.of(mapping) : Optional.empty();
    }

    @Override
    public synchronized Optional<CommandMapping> get(String alias) {
        return Optional.ofNullable(aliases.get(alias.toLowerCase()));
    }

    /**
     * Runs on the caller's thread. Every failure is sent to the source: "Unknown command", a
     * CommandException's text (CommandSpec adds its usage to argument errors), or an internal
     * error (stack trace printed). Returns empty on failure.
     */
    @Override
    public CommandResult process(CommandSource source, String line) {
        String l = line == null ? "" : line.trim();
        if (l.startsWith("/")) l = l.substring(1);
        String[] split = l.split("\\s+", 2);
        String name = split[0];
        String rest = split.length > 1 ? split[1] : "";
        // No SendCommandEvent is posted before dispatch, unlike Sponge, so listeners can neither
        // rewrite nor cancel a command line here.
        Optional<CommandMapping> mapping = get(name);
        if (!mapping.isPresent()) {
            source.sendMessage(Text.of("\u00a7cUnknown command: " + name));
            return CommandResult.empty();
        }
        CommandCallable callable = mapping.get().getCallable();
        try {
            return callable.process(source, rest);
        } catch (CommandException e) {
            Text text = e.getText();
            String msg = text == null ? "" : text.toPlain();
            if (!msg.isEmpty()) source.sendMessage(msg.startsWith("\u00a7") ? text : Text.of("\u00a7c" + msg));
            if (e.shouldIncludeUsage()) {
                source.sendMessage(Text.of("\u00a7cUsage: /" + name + " " + callable.getUsage(source).toPlain()));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.sendMessage(Text.of("\u00a7cAn internal error occurred while running /" + name + ": " + e));
        }
        return CommandResult.empty();
    }

    private static final class Mapping implements CommandMapping {
        private final Object plugin;
        private final CommandCallable callable;
        private final Set<String> aliases;

        Mapping(Object plugin, CommandCallable callable, Set<String> aliases) {
            this.plugin = plugin;
            this.callable = callable;
            this.aliases = Collections.unmodifiableSet(aliases);
        }

        @Override
        public CommandCallable getCallable() {
            return callable;
        }

        @Override
        public String toString() {
            return "CommandMapping" + aliases + " of " + plugin;
        }
    }
}
