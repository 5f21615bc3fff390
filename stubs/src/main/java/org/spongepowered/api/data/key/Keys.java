// Stand-in for SpongeAPI 7's Keys: the data keys the plugin reads.
package org.spongepowered.api.data.key;

import org.spongepowered.api.data.value.mutable.Value;

public final class Keys {
    public static final Key<Value<Boolean>> IS_FLYING = () -> "sponge:is_flying";

    private Keys() {
    }
}
