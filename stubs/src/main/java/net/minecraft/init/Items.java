// Stand-in for Minecraft 1.12.2's Items (the vanilla items the plugin, the companion code and the host use).
package net.minecraft.init;

import static net.minecraft.enchantment.EnumEnchantmentType.*;

import net.minecraft.item.Item;

public class Items {
    public static final Item field_190931_a = Item.register(0, "air", new Item());

    static {
        Item.register(1, "stone", new Item());
        Item.register(3, "dirt", new Item());
        Item.register(54, "chest", new Item());
        Item.register(116, "enchanting_table", new Item());
    }

    /**
     * No durability is kept in this stub; BREAKABLE comes from the kinds list, where the game
     * tests whether the item can be damaged.
     */
    public static final Item field_151033_d = Item.register(259, "flint_and_steel", new Item().kinds(BREAKABLE).func_77625_d(1));
    public static final Item field_151031_f = Item.register(261, "bow", new Item().kinds(BOW, BREAKABLE).func_77625_d(1));
    public static final Item field_151045_i = Item.register(264, "diamond", new Item());
    public static final Item field_151048_u = Item.register(276, "diamond_sword", new Item().kinds(WEAPON, BREAKABLE).func_77625_d(1));
    public static final Item field_151046_w = Item.register(278, "diamond_pickaxe", new Item().kinds(DIGGER, BREAKABLE).func_77625_d(1));
    public static final Item field_151161_ac = Item.register(310, "diamond_helmet", new Item().kinds(ARMOR_HEAD, BREAKABLE).func_77625_d(1));
    public static final Item field_151163_ad = Item.register(311, "diamond_chestplate", new Item().kinds(ARMOR_CHEST, BREAKABLE).func_77625_d(1));
    public static final Item field_151173_ae = Item.register(312, "diamond_leggings", new Item().kinds(ARMOR_LEGS, BREAKABLE).func_77625_d(1));
    public static final Item field_151175_af = Item.register(313, "diamond_boots", new Item().kinds(ARMOR_FEET, BREAKABLE).func_77625_d(1));
    public static final Item field_151133_ar = Item.register(325, "bucket", new Item().func_77625_d(16));
    public static final Item field_151131_as = Item.register(326, "water_bucket", new Item().func_77625_d(1));
    public static final Item field_151129_at = Item.register(327, "lava_bucket", new Item().func_77625_d(1));
    public static final Item field_151122_aG = Item.register(340, "book", new Item());
    public static final Item field_151112_aM = Item.register(346, "fishing_rod", new Item().kinds(FISHING_ROD, BREAKABLE).func_77625_d(1));
    /**
     * No kinds here, so the curse of binding does not fit a skull; the game counts skulls as
     * wearable.
     */
    public static final Item field_151144_bL = Item.register(397, "skull", new Item());
    public static final Item field_151134_bR = Item.register(403, "enchanted_book", new Item().func_77625_d(1));
}
