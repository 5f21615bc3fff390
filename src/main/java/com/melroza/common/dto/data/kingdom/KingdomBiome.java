/*
 * Lists the selectable kingdom biomes, each pairing a display name that starts with a § formatting
 * code with a lowercase identifier string.
 */
package com.melroza.common.dto.data.kingdom;

public enum KingdomBiome {

    CHERRY_BLOSSOM("§dCherry Blossom", "cherry_blossom"),
    SEASONAL_FOREST("§6Seasonal Forest","seasonal_forest"),
    OASIS("§eOasis", "oasis"),
    ORCHARD("§eOrchard", "orchard"),
    GLACIER("§eGlacier", "glacier"),
    MYSTIC_GROVE("§eMystic Grove", "mystic_grove");

    public final String coloredDisplayName;
    public final String id;

    KingdomBiome(String coloredDisplayName, String id) {
        this.coloredDisplayName = coloredDisplayName;
        this.id = id;
    }
}
