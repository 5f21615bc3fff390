package com.melroza.melroza.core.mc_registry.item.impl;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * A book that puts its one enchantment on the item it is dropped onto.
 */
public class PreEnchantedBookItem extends Item {

    public static final String DESTRUCTION_CHANCE_TAG = "destructionChance";

    private final Enchantment enchantment;

    public PreEnchantedBookItem(Enchantment enchantment) {
        this.enchantment = enchantment;
        func_77625_d(1);
    }

    public Enchantment getEnchantment() {
        return enchantment;
    }

    /**
     * The level goes into the stack's enchantment list, the chance (clamped to 0-99) next to it.
     */
    public ItemStack getWithLevel(int level, int destructionChance) {
        if (level < 1 || level > enchantment.func_77325_b()) return null;

        ItemStack stack = new ItemStack(this, 1);
        stack.func_77966_a(enchantment, level);
        stack.func_77978_p().func_74768_a(DESTRUCTION_CHANCE_TAG, Math.max(0, Math.min(99, destructionChance)));
        return stack;
    }

}
