package com.melroza.melroza.client.gui.container;

import com.melroza.melroza.core.dto.enchanting.EnchantingData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.inventory.Container;
import net.minecraft.item.Item;

/**
 * The container behind the enchanting screen. Lives on both sides: the server keeps the offers
 * here so a reroll can replace them while the screen is open.
 */
public class EnchantingContainer extends Container {

    public EnchantingData enchantments;

    public EnchantingContainer(EnchantingData enchantments) {
        this.enchantments = enchantments;
    }

    public void setEnchantments(EnchantingData enchantments) {
        this.enchantments = enchantments;
    }

    /**
     * Every registered enchantment whose type accepts the item.
     */
    public static List<Enchantment> getPossibleEnchantments(Item item) {
        List<Enchantment> result = new ArrayList<>();
        for (Enchantment enchantment : Enchantment.getAll()) {
            if (enchantment.field_77351_y != null && enchantment.field_77351_y.func_77557_a(item)) {
                result.add(enchantment);
            }
        }
        return result;
    }

}
