// Stand-in for Minecraft 1.12.2's Block (with its id and name registry).
package net.minecraft.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.ResourceLocation;

public class Block {
    private static final Map<Integer, Block> BY_ID = new LinkedHashMap<>();
    private static final Map<ResourceLocation, Block> BY_NAME = new LinkedHashMap<>();

    static {
        Objects.hashCode(Blocks.field_150350_a); // loads the vanilla blocks
    }

    private final ResourceLocation name;
    private final boolean tileEntity;
    private final IBlockState defaultState = () -> this;

    /** Stand-in: makes and registers a block ("stone" means "minecraft:stone"). */
    public Block(int id, String name, boolean tileEntity) {
        this.name = new ResourceLocation(name);
        this.tileEntity = tileEntity;
        BY_ID.put(id, this);
        BY_NAME.put(this.name, this);
    }

    public static Block func_149729_e(int id) { return BY_ID.getOrDefault(id, Blocks.field_150350_a); }

    /**
     * Only registry names resolve in this stub, so "1" gives null; the game falls back to reading
     * a numeric string as a block id.
     */
    public static Block func_149684_b(String name) { return BY_NAME.get(new ResourceLocation(name)); }

    public boolean hasTileEntity(IBlockState state) { return tileEntity; }

    public IBlockState func_176223_P() { return defaultState; }

    public ResourceLocation getRegistryName() { return name; }

    @Override
    public String toString() { return name.toString(); }
}
