/*
 * Parsing reads one argument and looks it up, case-sensitively, in the network user manager's
 * name-to-UUID map. An unknown name raises a parse error in parseValue or an
 * IllegalArgumentException in getValue. getChoices supplies the map's current names, and getUsage
 * falls back to empty text when the element has no key.
 */
package com.melroza.plugin.command.elements;

import com.melroza.plugin.Plugin;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.ArgumentParseException;
import org.spongepowered.api.command.args.CommandArgs;
import org.spongepowered.api.command.args.SelectorCommandElement;
import org.spongepowered.api.text.Text;

/**
 * Command argument that resolves the name of a player online on the network to their UUID.
 */
public class OnlineUserCommandElement extends SelectorCommandElement {

    public OnlineUserCommandElement(Text key) {
        super(key);
    }

    @Override
    protected Object parseValue(@NotNull CommandSource source, @NotNull CommandArgs args) throws ArgumentParseException {
        Map<String, UUID> playerNamesToUuids = Plugin.instance.networkUserManager.getNamesToUUIDsDontMutate();
        final String name = args.next();

        // Matching is exact, so a name that differs only in letter case is rejected.
        if (!playerNamesToUuids.containsKey(name))
            throw args.createError(Text.of("Input value " + name + " was not a valid online player!"));
        return playerNamesToUuids.get(name);
    }

    @Override
    @NotNull
    protected Iterable<String> getChoices(@NotNull CommandSource source) {
        // The keys are copied into a new list, so the choices hold the names present at the moment
        // of the call.
        return new ArrayList<>(Plugin.instance.networkUserManager.getNamesToUUIDsDontMutate().keySet());
    }

    @Override
    @NotNull
    protected Object getValue(@NotNull String choice) throws IllegalArgumentException {
        Map<String, UUID> playerNamesToUuids = Plugin.instance.networkUserManager.getNamesToUUIDsDontMutate();
        if (!playerNamesToUuids.containsKey(choice)) throw new IllegalArgumentException("Input value "
                + choice + " was not a valid online player!");
        return playerNamesToUuids.get(choice);
    }

    @Override
    @NotNull
    public Text getUsage(@NotNull CommandSource src) {
        // Guards against a null key so usage output never receives null.
        return this.getKey() == null ? Text.of() : this.getKey();
    }
}
