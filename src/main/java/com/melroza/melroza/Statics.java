package com.melroza.melroza;

import net.minecraft.init.Items;
import net.minecraft.item.Item;

public class Statics {

    /**
     * The items the enchanting table offers enchantments for, in the order the screen shows them.
     */
    public static final Item[] enchantableItems = {
            Items.field_151048_u, // diamond sword
            Items.field_151046_w, // diamond pickaxe
            Items.field_151161_ac, // diamond helmet
            Items.field_151163_ad, // diamond chestplate
            Items.field_151173_ae, // diamond leggings
            Items.field_151175_af, // diamond boots
            Items.field_151031_f, // bow
            Items.field_151112_aM // fishing rod
    };

}
