// Stand-in for SpongeAPI 7's ItemStack: a stack of one item type.
package org.spongepowered.api.item.inventory;

import org.spongepowered.api.item.ItemType;

public interface ItemStack {
    ItemType getType();
}
