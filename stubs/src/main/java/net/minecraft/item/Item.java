// Stand-in for Minecraft 1.12.2's Item (with its id and name registry).
package net.minecraft.item;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import net.minecraft.block.Block;
import net.minecraft.enchantment.EnumEnchantmentType;
import net.minecraft.init.Items;
import net.minecraft.util.ResourceLocation;

public class Item {
    private static final Map<Integer, Item> BY_ID = new HashMap<>();
    private static final Map<ResourceLocation, Item> BY_NAME = new HashMap<>();
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    static {
        Objects.hashCode(Items.field_190931_a); // loads the vanilla items
    }

    private int id = -1;
    private ResourceLocation name;
    private int maxStackSize = 64;
    /** Stand-in: the enchantment kinds this item takes (EnumEnchantmentType reads them). */
    public final Set<EnumEnchantmentType> enchantKinds = EnumSet.noneOf(EnumEnchantmentType.class);

    /** Stand-in: registers item under id and name ("stone" means "minecraft:stone"); a block of that name gets it as its item. */
    public static <T extends Item> T register(int id, String name, T item) {
        Item it = item;
        it.id = id;
        it.name = new ResourceLocation(name);
        BY_ID.put(id, it);
        BY_NAME.put(it.name, it);
        Block block = Block.func_149684_b(name);
        if (block != null) BY_BLOCK.put(block, it);
        return item;
    }

    /** Stand-in: adds enchantment kinds, for registration chains. */
    public Item kinds(EnumEnchantmentType... kinds) {
        Collections.addAll(enchantKinds, kinds);
        return this;
    }

    public static int func_150891_b(Item item) { return item == null ? 0 : item.id; }

    public static Item func_150899_d(int id) { return BY_ID.get(id); }

    public static Item func_111206_d(String name) { return BY_NAME.get(new ResourceLocation(name)); }

    public static Item func_150898_a(Block block) { return BY_BLOCK.getOrDefault(block, Items.field_190931_a); }

    public Item func_77625_d(int size) {
        maxStackSize = size;
        return this;
    }

    public int func_77639_j() { return maxStackSize; }

    public ResourceLocation getRegistryName() { return name; }

    @Override
    public String toString() { return String.valueOf(name); }
}
