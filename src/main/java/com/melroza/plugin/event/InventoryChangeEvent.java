package com.melroza.plugin.event;

import akka.actor.Cancellable;

import com.melroza.melroza.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.event.cause.Cause;
import org.spongepowered.api.event.cause.EventContext;
import org.spongepowered.api.event.impl.AbstractEvent;

/**
 * Posted with the slot changes found in one scan of a player's inventory; a single event may carry
 * several slots.
 */
public class InventoryChangeEvent extends AbstractEvent implements Cancellable {

    public Player player;
    public List<InventoryChangeEvent.Change> changes = new ArrayList<>();

    public InventoryChangeEvent(Player player) {
        this.player = player;
    }

    public void addChange(InventoryChangeEvent.Change... change) {
        addChange(ListUtils.of(change));
    }

    public void addChange(List<InventoryChangeEvent.Change> change) {
        this.changes.addAll(change);
    }

    /**
     * Both cancel methods always return false, so a listener has no way to mark this event
     * cancelled.
     */
    @Override
    public boolean cancel() {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public @NotNull Cause getCause() {
        // A fresh Cause with the player as its root and an empty context is built on every call;
        // a cause must name at least one object.
        return Cause.of(EventContext.empty(), player);
    }

    public static class Change {

        public int index;
        public ItemStack before;
        public ItemStack after;

        public Change(int index, ItemStack before, ItemStack after) {
            this.index = index;
            this.before = before;
            this.after = after;
        }

        /**
         * True only when both sides hold an item; detectChanges reports such pairs only if they
         * differ under func_77969_a.
         */
        public boolean isItemSwitch() {
            return !before.func_190926_b() && !after.func_190926_b();
        }

        /**
         * Whether the slot held an item before and is empty now.
         *
         * @return true if the item was taken out of the slot
         */
        public boolean isItemCursorPickUp() {
            return !before.func_190926_b() && after.func_190926_b();
        }
    }
}
