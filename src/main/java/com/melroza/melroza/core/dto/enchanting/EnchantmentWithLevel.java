package com.melroza.melroza.core.dto.enchanting;

import net.minecraft.enchantment.Enchantment;

public class EnchantmentWithLevel {

    /**
     * Non-private and typed Enchantment, so the plugin's Gson (EnchantAdapter) stores it as its id.
     */
    public Enchantment enchantment;
    public int level;
    /**
     * Percent chance (0-99) that the item is destroyed when this offer is used.
     */
    public int destructionChance;

    public EnchantmentWithLevel(Enchantment enchantment, int level, int destructionChance) {
        this.enchantment = enchantment;
        this.level = level;
        this.destructionChance = destructionChance;
    }

    @Override
    public String toString() {
        String name = enchantment == null ? "?" : enchantment.func_77320_a().replace("enchantment.", "");
        return name + " " + level + " (" + destructionChance + "%)";
    }

}
