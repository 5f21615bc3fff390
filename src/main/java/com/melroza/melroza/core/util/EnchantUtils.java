/*
 * Reads the enchantments on an item stack's NBT and looks up an enchantment by its short name,
 * each time building its result afresh.
 */
package com.melroza.melroza.core.util;

import java.util.HashMap;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class EnchantUtils {

    /**
     * NBT type id of a compound tag, so the list lookup keeps only compound entries.
     */
    private static final int COMPOUND_TAG = 10;

    /**
     * Enchantments on the item itself ("ench") and those stored in an enchanted book.
     */
    public static HashMap<Enchantment, Integer> getEnchants(ItemStack stack) {
        HashMap<Enchantment, Integer> enchants = new HashMap<>();
        NBTTagCompound tag = stack == null ? null : stack.func_77978_p();
        // A null stack, or a stack without a tag, gives an empty map rather than null.
        if (tag == null) return enchants;

        // Both lists go into one map; an enchantment found in both ends with the level from
        // StoredEnchantments, which is read second.
        for (String key : new String[]{"ench", "StoredEnchantments"}) {
            NBTTagList list = tag.func_150295_c(key, COMPOUND_TAG);
            for (int i = 0; i < list.func_74745_c(); i++) {
                NBTTagCompound entry = list.func_150305_b(i);
                Enchantment enchantment = Enchantment.func_185262_c(entry.func_74765_d("id"));
                // Entries whose id resolves to no enchantment are skipped.
                if (enchantment != null) enchants.put(enchantment, (int) entry.func_74765_d("lvl"));
            }
        }
        return enchants;
    }

    /**
     * By the name without its "enchantment." prefix, e.g. "protect.all"; null when unknown.
     */
    public static Enchantment getEnchantment(String name) {
        for (Enchantment enchantment : Enchantment.getAll()) {
            // Compares after stripping "enchantment."; the first match in iteration order wins.
            if (enchantment.func_77320_a().replace("enchantment.", "").equals(name)) return enchantment;
        }
        return null;
    }

}
