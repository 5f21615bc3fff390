package com.melroza.melroza.core.dto.enchanting;

import com.melroza.melroza.core.dto.serialize.ISingleSerializable;

import java.util.Arrays;
import java.util.Map;
import java.util.StringJoiner;

import net.minecraft.item.Item;

public class EnchantingData implements ISingleSerializable<EnchantingData> {

    /**
     * The three offers of the table for each enchantable item. Keys are typed Item so the
     * plugin's Gson (ItemAdapter, complex map keys) stores them as item ids.
     */
    public Map<Item, EnchantmentWithLevel[]> enchantments;

    public EnchantingData(Map<Item, EnchantmentWithLevel[]> enchantments) {
        this.enchantments = enchantments;
    }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner("; ");
        enchantments.forEach((item, offers) -> joiner.add(
                (item == null || item.getRegistryName() == null ? "?" : item.getRegistryName().toString()) + " " + Arrays.toString(offers)));
        return joiner.toString();
    }

}
