// Stand-in for SpongeAPI 7's SelectorCommandElement: an argument chosen from a set of named values.
package org.spongepowered.api.command.args;

import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.text.Text;

import javax.annotation.Nullable;

public abstract class SelectorCommandElement extends CommandElement {

    protected SelectorCommandElement(@Nullable Text key) {
        super(key);
    }

    @Override
    protected Object parseValue(CommandSource source, CommandArgs args) throws ArgumentParseException {
        String choice = args.next();
        try {
            // Goes straight to getValue; Sponge first handles '@' selectors and prefix-matches
            // getChoices.
            return getValue(choice);
        } catch (IllegalArgumentException e) {
            throw args.createError(Text.of(e.getMessage()));
        }
    }

    /** For tab completion only. */
    protected abstract Iterable<String> getChoices(CommandSource source);

    protected abstract Object getValue(String choice) throws IllegalArgumentException;

    @Override
    public Text getUsage(CommandSource src) {
        return super.getUsage(src);
    }
}
