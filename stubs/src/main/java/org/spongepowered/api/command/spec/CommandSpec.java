// Stand-in for SpongeAPI 7's CommandSpec: a command built from arguments, executor and children.
package org.spongepowered.api.command.spec;

import org.spongepowered.api.command.CommandCallable;
import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.ArgumentParseException;
import org.spongepowered.api.command.args.CommandArgs;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.text.Text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CommandSpec implements CommandCallable {
    private final List<CommandElement> arguments;
    private final CommandExecutor executor;
    /** Lower-cased alias → child; the first alias of each child is its name in the usage. */
    private final Map<String, CommandCallable> children;
    private final List<String> childNames;

    private CommandSpec(Builder b) {
        this.arguments = b.arguments;
        this.executor = b.executor;
        this.children = b.children;
        this.childNames = b.childNames;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A child named by the first word gets the rest of the line; otherwise the own arguments are
     * parsed (all words must be used) and the executor runs.
     */
    @Override
    public CommandResult process(CommandSource source, String arguments) throws CommandException {
        String line = arguments == null ? "" : arguments.trim();
        if (!children.isEmpty() && !line.isEmpty()) {
            String[] split = line.split("\\s+", 2);
            CommandCallable child = children.get(split[0].toLowerCase());
            if (child != null) return child.process(source, split.length > 1 ? split[1] : "");
        }
        if (executor == null) {
            throw new CommandException(Text.of("\u00a7cUsage: " + getUsage(source).toPlain()));
        }
        CommandArgs args = CommandArgs.of(line);
        CommandContext context = new CommandContext();
        // Sponge lets this ArgumentParseException propagate with includeUsage set; here it becomes
        // a CommandException with the usage in its text and includeUsage false.
        try {
            for (CommandElement e : this.arguments) e.parse(source, args, context);
            if (args.hasNext()) {
                args.next();
                throw args.createError(Text.of("Too many arguments!"));
            }
        } catch (ArgumentParseException e) {
            // One line: the error, then this (sub)command's own usage.
            throw new CommandException(Text.of("\u00a7c" + e.getText().toPlain() + " Usage: " + getUsage(source).toPlain()));
        }
        return executor.execute(source, context);
    }

    /** "child1|child2" and/or the arguments' usages, space separated. */
    @Override
    public Text getUsage(CommandSource source) {
        List<String> parts = new ArrayList<>();
        if (!childNames.isEmpty()) parts.add(String.join("|", childNames));
        for (CommandElement e : arguments) {
            String u = e.getUsage(source).toPlain();
            if (!u.isEmpty()) parts.add(u);
        }
        return Text.of(String.join(" ", parts));
    }

    public static final class Builder {
        private List<CommandElement> arguments = new ArrayList<>();
        private CommandExecutor executor;
        private final Map<String, CommandCallable> children = new LinkedHashMap<>();
        private final List<String> childNames = new ArrayList<>();

        public Builder arguments(CommandElement... args) {
            this.arguments = new ArrayList<>(Arrays.asList(args));
            return this;
        }

        public Builder executor(CommandExecutor executor) {
            this.executor = executor;
            return this;
        }

        /** Aliases already taken by an earlier child are skipped. */
        public Builder child(CommandCallable child, String... aliases) {
            return child(child, Arrays.asList(aliases));
        }

        public Builder child(CommandCallable child, Collection<String> aliases) {
            boolean named = false;
            for (String a : aliases) {
                if (children.putIfAbsent(a.toLowerCase(), child) == null && !named) {
                    childNames.add(a);
                    named = true;
                }
            }
            return this;
        }

        public CommandSpec build() {
            return new CommandSpec(this);
        }
    }
}
