// Stand-in for SpongeAPI 7's ItemType: a kind of item, one instance per id.
package org.spongepowered.api.item;

public interface ItemType {
    String getId();
}
