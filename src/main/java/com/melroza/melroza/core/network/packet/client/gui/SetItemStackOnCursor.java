package com.melroza.melroza.core.network.packet.client.gui;

import com.melroza.melroza.core.network.packet.client.ClientPacket;

import net.minecraft.item.ItemStack;

/**
 * Replaces what the client holds on its cursor (EMPTY clears it).
 */
public class SetItemStackOnCursor extends ClientPacket {

    public ItemStack stack;

    public SetItemStackOnCursor(ItemStack stack) {
        this.stack = stack;
    }

    @Override
    public String toString() {
        return "SetItemStackOnCursor " + stack;
    }

}
