package com.melroza.melroza.core;

import java.util.UUID;
import java.util.function.Function;

public class KingdomsRegistry {

    // Set by the server plugin on the first login; the mod asks it for a player's gem balance.
    private static Function<UUID, Integer> getGems;

    public static void setGetGems(Function<UUID, Integer> getGems) {
        KingdomsRegistry.getGems = getGems;
    }

    public static int getGems(UUID uuid) {
        if (getGems == null) return 0;
        Integer gems = getGems.apply(uuid);
        return gems == null ? 0 : gems;
    }

}
