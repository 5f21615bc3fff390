/*
 * Polls the inventory of every online player on a repeating task that the constructor starts. Each
 * run copies the player's main slots and compares the copy with the last stored one. When any slot
 * differs, it posts one InventoryChangeEvent listing the changed slots. inventoryMap keeps the
 * stored copy per player UUID and is cleared of offline players every 12000 player checks. Each
 * new instance starts its own timer.
 */
package com.melroza.plugin.event.handler;

import com.melroza.plugin.event.InventoryChangeEvent;

import dev.lightdream.lambda.ScheduleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.entity.living.player.Player;

public class InventoryChangeHandler {

    public HashMap<UUID, StorageInventory> inventoryMap = new HashMap<>();
    private int iter = 0;

    public InventoryChangeHandler() {
        registerInventoryChecker();
    }

    public void registerInventoryChecker() {
        ScheduleUtils.runTaskTimer(() -> {
            for (Player p : Sponge.getServer().getOnlinePlayers()) {
                EntityPlayerMP player = (EntityPlayerMP) p;
                // The first sighting of a player only stores a baseline copy and posts no event.
                if (!inventoryMap.containsKey(player.func_110124_au())) {
                    inventoryMap.put(player.func_110124_au(), new StorageInventory(player.field_71071_by));
                } else {
                    StorageInventory inventoryBefore = inventoryMap.get(player.func_110124_au());
                    StorageInventory inventoryAfter = new StorageInventory(player.field_71071_by);
                    List<InventoryChangeEvent.Change> changes = inventoryBefore.detectChanges(inventoryAfter);
                    if (changes.size() != 0) {
                        InventoryChangeEvent event = new InventoryChangeEvent(p);
                        event.addChange(changes);
                        Sponge.getEventManager().post(event);
                        // The baseline is replaced only after the event is posted and only when
                        // detectChanges found something; otherwise the older copy stays the
                        // baseline.
                        inventoryMap.put(player.func_110124_au(), inventoryAfter);
                    }
                    // periodically drop entries of players that went offline
                    if (iter == 12000) {
                        handleInventorMapCleanup();
                        iter = 0;
                    }
                    // iter counts player checks, not runs: it rises once per player who already
                    // had a baseline. With 10 such players online, cleanup comes about every 1,200
                    // runs.
                    iter += 1;
                }
            }
        }, 0L, 50L);
    }

    public void handleInventorMapCleanup() {
        // Keys are collected first and removed afterwards, because removing from the map while
        // iterating its keySet would throw ConcurrentModificationException.
        List<UUID> remove = new ArrayList<>();
        for (UUID uuid : inventoryMap.keySet()) {
            // A present Optional from getPlayer means the player is online, so that entry is kept.
            if (Sponge.getServer().getPlayer(uuid).isPresent()) continue;
            remove.add(uuid);
        }
        for (UUID uuid : remove)
            inventoryMap.remove(uuid);
    }

    public static class StorageInventory {

        public List<ItemStack> inventory = new ArrayList<>();

        public StorageInventory(InventoryPlayer inventory) {
            // Copies each slot's stack, so neither later slot reassignments nor changes made to
            // the stacks in place (one used up, damaged) alter this snapshot.
            for (ItemStack stack : inventory.field_70462_a) this.inventory.add(stack.func_77946_l());
        }

        public List<InventoryChangeEvent.Change> detectChanges(StorageInventory other) {
            List<InventoryChangeEvent.Change> changes = new ArrayList<>();

            // The loop is bounded by this copy's slot count, so other must have at least as many
            // slots, or get throws.
            for (int index = 0; index < this.inventory.size(); index++) {
                ItemStack before = this.inventory.get(index);
                ItemStack after = other.inventory.get(index);
                // A slot where func_190926_b is true on both sides is skipped.
                if (before.func_190926_b() && after.func_190926_b()) {
                    continue;
                }

                if (!before.func_190926_b() && !after.func_190926_b()) {
                    // When func_190926_b is false on both sides, a change is recorded only if
                    // func_77969_a returns false.
                    if (!before.func_77969_a(after)) {
                        changes.add(new InventoryChangeEvent.Change(index, before, after));
                    }
                } else {
                    // Reached when exactly one side gives true for func_190926_b.
                    changes.add(new InventoryChangeEvent.Change(index, before, after));
                }

            }

            return changes;
        }
    }
}
