/*
 * Takes a StorageInventory snapshot of a player inventory, changes the slots in place, takes a
 * second snapshot and checks that detectChanges on the first lists only the changed slots, in
 * index order, with the kind of each change.
 */
package com.melroza.plugin.event.handler;

import com.melroza.plugin.event.InventoryChangeEvent;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The slot changes the inventory scan reports (job 21 acts on them). */
class InventoryChangeHandlerTest {

    @Test
    void reportsSwitchesPickUpsAndPutDownsButNotCountOrTagChanges() {
        // Only the main slot list is used here, so the inventory is built without a player.
        InventoryPlayer inventory = new InventoryPlayer(null);
        ItemStack sword = new ItemStack(Items.field_151048_u);
        ItemStack diamond = new ItemStack(Items.field_151045_i);
        inventory.field_70462_a.set(0, sword);
        inventory.field_70462_a.set(1, diamond);
        inventory.field_70462_a.set(2, new ItemStack(Items.field_151045_i, 3));
        ItemStack usedUp = new ItemStack(Items.field_151045_i, 2);
        inventory.field_70462_a.set(4, usedUp);
        // The snapshot is taken before any slot changes, and it must keep the state from this
        // moment.
        InventoryChangeHandler.StorageInventory before = new InventoryChangeHandler.StorageInventory(inventory);

        inventory.field_70462_a.set(0, diamond);
        inventory.field_70462_a.set(1, ItemStack.field_190927_a);
        inventory.field_70462_a.set(2, new ItemStack(Items.field_151045_i, 5));
        inventory.field_70462_a.set(3, sword);
        usedUp.func_190920_e(0); // the last items of a stack used up in place
        List<InventoryChangeEvent.Change> changes = before.detectChanges(new InventoryChangeHandler.StorageInventory(inventory));

        // Four changes: slot 0 sword to diamond (a switch), slot 1 emptied (a pick up), slot 3
        // filled from empty (neither kind), slot 4 emptied because its count fell to 0 (also a
        // pick up); slot 2 only went from 3 to 5 diamonds and is left out.
        assertEquals(4, changes.size());
        assertEquals(0, changes.get(0).index);
        assertEquals(sword.toString(), changes.get(0).before.toString());
        assertTrue(changes.get(0).isItemSwitch());
        assertEquals(1, changes.get(1).index);
        assertTrue(changes.get(1).isItemCursorPickUp());
        assertEquals(3, changes.get(2).index);
        assertFalse(changes.get(2).isItemSwitch() || changes.get(2).isItemCursorPickUp());
        assertEquals(4, changes.get(3).index);
        assertTrue(changes.get(3).isItemCursorPickUp());
        // The first snapshot still shows the sword in slot 0, so the changes made later to the
        // live list did not reach it.
        assertEquals(sword.toString(), before.inventory.get(0).toString());
    }
}
