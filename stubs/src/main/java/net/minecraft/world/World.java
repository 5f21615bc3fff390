// Stand-in for Minecraft 1.12.2's World (block states kept in memory, and the world time).
package net.minecraft.world;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;

public class World {
    private final Map<BlockPos, IBlockState> blocks = new ConcurrentHashMap<>();
    private volatile long worldTime;

    /** Air where nothing was set. */
    public IBlockState func_180495_p(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.field_150350_a.func_176223_P());
    }

    public boolean func_175656_a(BlockPos pos, IBlockState state) {
        blocks.put(pos, state);
        return true;
    }

    public long func_72820_D() { return worldTime; }

    public void func_72877_b(long time) { worldTime = time; }
}
