// Stand-in for Minecraft 1.12.2's IBlockState (a block in a world; here one state per block).
package net.minecraft.block.state;

import net.minecraft.block.Block;

public interface IBlockState {
    Block func_177230_c();
}
