/*
 * Hands the offers given at construction to each container the game asks for, so the enchanting
 * screen opens with those offers.
 */
package com.melroza.melroza.core.container.handler;

import com.melroza.melroza.client.gui.container.EnchantingContainer;
import com.melroza.melroza.core.dto.enchanting.EnchantingData;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.world.IInteractionObject;

/**
 * Opened with player.displayGui: builds the server side container of the enchanting screen.
 */
public class EnchantingGUIHandler implements IInteractionObject {

    private final EnchantingData data;

    public EnchantingGUIHandler(EnchantingData data) {
        this.data = data;
    }

    @Override
    public Container func_174876_a(InventoryPlayer inventory, EntityPlayer player) {
        // Each call builds a new container around the same data object; a later setEnchantments on
        // that container swaps only the container's reference, not this handler's.
        return new EnchantingContainer(data);
    }

}
