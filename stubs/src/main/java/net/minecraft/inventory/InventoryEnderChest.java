// Stand-in for Minecraft 1.12.2's InventoryEnderChest (27 slots).
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class InventoryEnderChest {
    private final NonNullList<ItemStack> slots = NonNullList.func_191197_a(27, ItemStack.field_190927_a);

    public int func_70302_i_() { return slots.size(); }

    /**
     * An out-of-range index throws here; the game's gives the empty stack.
     */
    public ItemStack func_70301_a(int index) { return slots.get(index); }

    public void func_70299_a(int index, ItemStack stack) { slots.set(index, stack); }

    public void func_174888_l() { slots.replaceAll(s -> ItemStack.field_190927_a); }
}
