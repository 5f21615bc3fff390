package com.melroza.melroza.core;

import java.util.UUID;
import java.util.function.Function;

public class KingdomsRegistry {

    /**
     * Called by the server plugin on the first login with its gem lookup. Nothing on the server
     * side asks for a balance through it, so it is not kept.
     */
    public static void setGetGems(Function<UUID, Integer> getGems) {
    }

}
