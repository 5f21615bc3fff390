/*
 * Carries a slot index and a stack to mirror into the client's open container, with a readable
 * form for logs.
 */
package com.melroza.melroza.core.network.packet.client.container;

import com.melroza.melroza.core.network.packet.client.ClientPacket;

import net.minecraft.item.ItemStack;

/**
 * Mirrors one inventory slot (0-33) into the client's open custom container.
 */
public class UpdateContainerPacket extends ClientPacket {

    public int slot;
    public ItemStack stack;

    public UpdateContainerPacket(int slot, ItemStack stack) {
        this.slot = slot;
        this.stack = stack;
    }

    @Override
    public String toString() {
        // For slot 5 this prints "UpdateContainerPacket slot 5: " followed by the stack's own
        // text.
        return "UpdateContainerPacket slot " + slot + ": " + stack;
    }

}
