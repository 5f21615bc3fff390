// Stand-in for SpongeAPI 7's HandTypes.
package org.spongepowered.api.data.type;

public final class HandTypes {
    public static final HandType MAIN_HAND = () -> "minecraft:main_hand";
    public static final HandType OFF_HAND = () -> "minecraft:off_hand";

    private HandTypes() {
    }
}
