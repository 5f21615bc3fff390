// Stand-in for Minecraft 1.12.2's EnumEnchantmentType (which items an enchantment fits).
package net.minecraft.enchantment;

import net.minecraft.item.Item;

public enum EnumEnchantmentType {
    ALL, ARMOR, ARMOR_HEAD, ARMOR_CHEST, ARMOR_LEGS, ARMOR_FEET, WEAPON, DIGGER, FISHING_ROD, BREAKABLE, BOW, WEARABLE;

    /**
     * Reads the kinds given at registration; the game tests the item's class instead.
     */
    public boolean func_77557_a(Item item) {
        switch (this) {
            case ALL:
                return !item.enchantKinds.isEmpty();
            case ARMOR:
            case WEARABLE:
                return item.enchantKinds.stream().anyMatch(k -> k.name().startsWith("ARMOR_"));
            default:
                return item.enchantKinds.contains(this);
        }
    }
}
