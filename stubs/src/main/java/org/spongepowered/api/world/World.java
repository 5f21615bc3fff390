// Stand-in for SpongeAPI 7's World: a loaded world with a name.
package org.spongepowered.api.world;

import org.spongepowered.api.world.extent.Extent;

public interface World extends Extent {
    String getName();

    /** Y just above the highest non-air block of the column (0 when it is empty). */
    int getHighestYAt(int x, int z);
}
