// Host example: the one world, both the Minecraft world (blocks in memory) and the Sponge world with its properties.
package host;

import com.flowpowered.math.vector.Vector3i;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import org.spongepowered.api.block.BlockType;
import org.spongepowered.api.world.World;
import org.spongepowered.api.world.storage.WorldProperties;
import org.spongepowered.common.registry.Catalogs;

/**
 * One object serves as the Minecraft world, the Sponge world and its world properties, keeping a
 * fixed name and spawn; block types are looked up by registry name.
 */
public final class HostWorld extends net.minecraft.world.World implements World, WorldProperties {
    private final String name;
    private final Vector3i spawn;

    public HostWorld(String name, Vector3i spawn) {
        this.name = name;
        this.spawn = spawn;
    }

    public Block block(int x, int y, int z) {
        return func_180495_p(new BlockPos(x, y, z)).func_177230_c();
    }

    public boolean isAir(int x, int y, int z) {
        return block(x, y, z) == Blocks.field_150350_a;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getWorldName() {
        return name;
    }

    @Override
    public Vector3i getSpawnPosition() {
        return spawn;
    }

    @Override
    public BlockType getBlockType(int x, int y, int z) {
        return Catalogs.block(block(x, y, z).getRegistryName().toString());
    }

    @Override
    public boolean hasTileEntity(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        return func_180495_p(pos).func_177230_c().hasTileEntity(func_180495_p(pos));
    }

    @Override
    public int getHighestYAt(int x, int z) {
        for (int y = 255; y >= 0; y--) if (!isAir(x, y, z)) return y + 1;
        return 0;
    }

    @Override
    public String toString() {
        return name;
    }
}
