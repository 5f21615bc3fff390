// Stand-in for SpongeAPI 7's Extent: a volume of blocks (a world here).
package org.spongepowered.api.world.extent;

import org.spongepowered.api.block.BlockType;

public interface Extent {
    BlockType getBlockType(int x, int y, int z);

    boolean hasTileEntity(int x, int y, int z);
}
