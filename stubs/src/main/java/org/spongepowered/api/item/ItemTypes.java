// Stand-in for SpongeAPI 7's ItemTypes: the item kinds the plugin compares with.
package org.spongepowered.api.item;

import org.spongepowered.common.registry.Catalogs;

public final class ItemTypes {
    public static final ItemType BUCKET = Catalogs.item("minecraft:bucket");
    public static final ItemType WATER_BUCKET = Catalogs.item("minecraft:water_bucket");
    public static final ItemType LAVA_BUCKET = Catalogs.item("minecraft:lava_bucket");
    public static final ItemType FLINT_AND_STEEL = Catalogs.item("minecraft:flint_and_steel");

    private ItemTypes() {
    }
}
