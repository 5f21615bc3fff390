/*
 * Keeps the parent's choice list and usage text but replaces both lookups with
 * Plugin.instance.allTimeNamesToUUIDs. As a result, any past player resolves, while completion
 * still suggests only names from the online map.
 */
package com.melroza.plugin.command.elements;

import com.melroza.plugin.Plugin;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.ArgumentParseException;
import org.spongepowered.api.command.args.CommandArgs;
import org.spongepowered.api.text.Text;

/**
 * Command argument that resolves the name of any player who has ever joined the network to their UUID.
 */
public class UserCommandElement extends OnlineUserCommandElement {

    public UserCommandElement(Text key) {
        super(key);
    }

    @Override
    protected Object parseValue(@NotNull CommandSource source, @NotNull CommandArgs args) throws ArgumentParseException {
        final String name = args.next();
        // The input is lower-cased before lookup, so "Steve" and "steve" resolve to the same entry
        // as long as the map's keys are stored lower-case.
        UUID uuid = Plugin.instance.allTimeNamesToUUIDs.get(name.toLowerCase());
        if (uuid == null)
            throw args.createError(Text.of("Input value " + name + " was not a valid player that has ever joined this network!"));
        return uuid;
    }

    @Override
    @NotNull
    protected Object getValue(@NotNull String choice) throws IllegalArgumentException {
        // Mirrors parseValue's lower-cased lookup so both entry points accept the same names.
        UUID uuid = Plugin.instance.allTimeNamesToUUIDs.get(choice.toLowerCase());
        if (uuid == null)
            throw new IllegalArgumentException("Input value " + choice + " was not a valid player that has ever joined this network!");
        return uuid;
    }
}
