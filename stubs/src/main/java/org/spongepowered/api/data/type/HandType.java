// Stand-in for SpongeAPI 7's HandType: one of a player's hands.
package org.spongepowered.api.data.type;

public interface HandType {
    String getId();
}
