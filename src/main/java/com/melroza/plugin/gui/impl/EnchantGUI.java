/*
 * Opens a server-side enchanting container for a player and creates random enchantment offers. The
 * constructor reads the player's local user and puts their gem balance and stored enchanting data
 * into the container's data map. It hands the same enchanting data to an EnchantingGUIHandler.
 * Then, on the scheduler, it first sends inventory slot updates and later shows the GUI.
 * generateEnchantingData is a static helper that rolls three offers per enchantable item from one
 * shared Random.
 */
package com.melroza.plugin.gui.impl;

import com.melroza.common.dto.data.currency.CurrencyAmount;
import com.melroza.common.registry.Currencies;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.dto.LocalUser;
import com.melroza.melroza.Statics;
import com.melroza.melroza.client.gui.container.EnchantingContainer;
import com.melroza.melroza.core.container.ContainerType;
import com.melroza.melroza.core.container.handler.EnchantingGUIHandler;
import com.melroza.melroza.core.dto.enchanting.EnchantingData;
import com.melroza.melroza.core.dto.enchanting.EnchantmentWithLevel;
import com.melroza.melroza.core.dto.serialize.ISingleSerializable;
import com.melroza.melroza.core.dto.serialize.SerializableInteger;
import com.melroza.melroza.core.network.packet.client.container.UpdateContainerPacket;

import dev.lightdream.guiapi.gui.ServerContainerGUI;
import dev.lightdream.lambda.ScheduleUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;

public class EnchantGUI extends ServerContainerGUI {

    private static final Random random = new Random();

    public EnchantGUI(EntityPlayerMP player) {
        super(ContainerType.ENCHANTING, new HashMap<>());

        LocalUser user = Plugin.instance.getUser(player.func_110124_au());

        CurrencyAmount amount = user.currencyHolder.getCurrencyAmount(Currencies.GEMS);

        // The keys "gems" and "enchantingData" name the entries in the container data; the
        // enchanting data put here is the same object given to the handler below.
        setData(new HashMap<String, ISingleSerializable<?>>() {{
            put("gems", new SerializableInteger(amount.getAmount().intValue()));
            put("enchantingData", user.getEnchantingData());
        }});

        player.func_180468_a(new EnchantingGUIHandler(user.getEnchantingData()));
        // Both tasks go through ScheduleUtils, with delays of 500 and 1000, so the updates for
        // slot indexes 0 to 33 are queued to go out before displayGUI runs.
        ScheduleUtils.runTaskLater(() -> {
            for (int i = 0; i < 34; i++) {
                new UpdateContainerPacket(i, player.field_71071_by.func_70301_a(i)).send(player);
            }
        }, 500);
        ScheduleUtils.runTaskLater(() -> displayGUI(player), 1000);

    }

    /**
     * Rolls three offers for each item in Statics.enchantableItems, each with an enchantment, a
     * level and a destruction chance. Each item needs at least one possible enchantment, because
     * nextInt(0) throws IllegalArgumentException.
     */
    public static EnchantingData generateEnchantingData() {

        HashMap<Item, EnchantmentWithLevel[]> data = new HashMap<>();

        for (Item item : Statics.enchantableItems) {
            List<Enchantment> possibleEnchantments =  EnchantingContainer.getPossibleEnchantments(item);

            // The three picks are independent draws, so one item can be offered the same
            // enchantment more than once.
            int index1 = EnchantGUI.random.nextInt(possibleEnchantments.size());
            int index2 = EnchantGUI.random.nextInt(possibleEnchantments.size());
            int index3 = EnchantGUI.random.nextInt(possibleEnchantments.size());

            Enchantment e1 = possibleEnchantments.get(index1);
            Enchantment e2 = possibleEnchantments.get(index2);
            Enchantment e3 = possibleEnchantments.get(index3);

            // nextInt(n) + 1 gives 1 to n, so a value of 3 from func_77325_b yields level 1, 2 or
            // 3; n must be positive.
            int level1 = EnchantGUI.random.nextInt(e1.func_77325_b()) + 1;
            int level2 = EnchantGUI.random.nextInt(e2.func_77325_b()) + 1;
            int level3 = EnchantGUI.random.nextInt(e3.func_77325_b()) + 1;

            // Each chance is drawn from 0 to 99.
            int destructionChance1 = EnchantGUI.random.nextInt(100);
            int destructionChance2 = EnchantGUI.random.nextInt(100);
            int destructionChance3 = EnchantGUI.random.nextInt(100);


            EnchantmentWithLevel[] enchantments = {
                    new EnchantmentWithLevel(e1, level1, destructionChance1),
                    new EnchantmentWithLevel(e2, level2, destructionChance2),
                    new EnchantmentWithLevel(e3, level3, destructionChance3)
            };

            // The map is keyed by item, so an item listed twice in enchantableItems keeps only its
            // last roll.
            data.put(item, enchantments);
        }

        return new EnchantingData(data);
    }


}
