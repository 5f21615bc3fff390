// Stand-in for Minecraft 1.12.2's Enchantments (the 30 vanilla enchantments: vanilla ids, translation keys, maximum levels).
package net.minecraft.init;

import static net.minecraft.enchantment.EnumEnchantmentType.*;

import net.minecraft.enchantment.Enchantment;

public class Enchantments {
    public static final Enchantment field_180310_c = new Enchantment(0, "protect.all", 4, ARMOR);
    public static final Enchantment field_77329_d = new Enchantment(1, "protect.fire", 4, ARMOR);
    public static final Enchantment field_180309_e = new Enchantment(2, "protect.fall", 4, ARMOR_FEET);
    public static final Enchantment field_185297_d = new Enchantment(3, "protect.explosion", 4, ARMOR);
    public static final Enchantment field_180308_g = new Enchantment(4, "protect.projectile", 4, ARMOR);
    public static final Enchantment field_185298_f = new Enchantment(5, "oxygen", 3, ARMOR_HEAD);
    public static final Enchantment field_185299_g = new Enchantment(6, "waterWorker", 1, ARMOR_HEAD);
    /**
     * Thorns here fits only ARMOR_CHEST items; the game's thorns also accepts any armour piece.
     */
    public static final Enchantment field_92091_k = new Enchantment(7, "thorns", 3, ARMOR_CHEST);
    public static final Enchantment field_185300_i = new Enchantment(8, "waterWalker", 3, ARMOR_FEET);
    public static final Enchantment field_185301_j = new Enchantment(9, "frostWalker", 2, ARMOR_FEET);
    public static final Enchantment field_190941_k = new Enchantment(10, "binding_curse", 1, WEARABLE);
    /**
     * Sharpness, smite and bane of arthropods here fit only WEAPON items; the game's also accept
     * axes.
     */
    public static final Enchantment field_185302_k = new Enchantment(16, "damage.all", 5, WEAPON);
    public static final Enchantment field_185303_l = new Enchantment(17, "damage.undead", 5, WEAPON);
    public static final Enchantment field_180312_n = new Enchantment(18, "damage.arthropods", 5, WEAPON);
    public static final Enchantment field_180313_o = new Enchantment(19, "knockback", 2, WEAPON);
    public static final Enchantment field_77334_n = new Enchantment(20, "fire", 2, WEAPON);
    public static final Enchantment field_185304_p = new Enchantment(21, "lootBonus", 3, WEAPON);
    public static final Enchantment field_191530_r = new Enchantment(22, "sweeping", 3, WEAPON);
    /**
     * Efficiency here fits only DIGGER items; the game's also accepts shears.
     */
    public static final Enchantment field_185305_q = new Enchantment(32, "digging", 5, DIGGER);
    public static final Enchantment field_185306_r = new Enchantment(33, "untouching", 1, DIGGER);
    public static final Enchantment field_185307_s = new Enchantment(34, "durability", 3, BREAKABLE);
    public static final Enchantment field_185308_t = new Enchantment(35, "lootBonusDigger", 3, DIGGER);
    public static final Enchantment field_185309_u = new Enchantment(48, "arrowDamage", 5, BOW);
    public static final Enchantment field_185310_v = new Enchantment(49, "arrowKnockback", 2, BOW);
    public static final Enchantment field_185311_w = new Enchantment(50, "arrowFire", 1, BOW);
    public static final Enchantment field_185312_x = new Enchantment(51, "arrowInfinite", 1, BOW);
    public static final Enchantment field_151370_z = new Enchantment(61, "lootBonusFishing", 3, FISHING_ROD);
    public static final Enchantment field_151369_A = new Enchantment(62, "fishingSpeed", 3, FISHING_ROD);
    public static final Enchantment field_185296_A = new Enchantment(70, "mending", 1, BREAKABLE);
    public static final Enchantment field_190940_C = new Enchantment(71, "vanishing_curse", 1, ALL);
}
