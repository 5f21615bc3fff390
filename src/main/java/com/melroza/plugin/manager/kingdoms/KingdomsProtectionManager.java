/*
 * Blocks building and some right-click actions for players standing in a kingdom where they lack
 * build access, and leaves the decision to KingdomsManager.isPlayerInProtectedKingdom. The
 * constructor registers this object with both the Sponge event manager and the Forge event bus.
 * Block changes are checked first in listener order. Right-clicks are checked only when the target
 * block, a tile entity or an item in either hand matches the listed cases.
 */
package com.melroza.plugin.manager.kingdoms;

import com.melroza.plugin.Plugin;

import java.util.Optional;

import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.common.MinecraftForge;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.block.BlockSnapshot;
import org.spongepowered.api.block.BlockType;
import org.spongepowered.api.data.type.HandTypes;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.event.Listener;
import org.spongepowered.api.event.Order;
import org.spongepowered.api.event.block.ChangeBlockEvent;
import org.spongepowered.api.event.block.InteractBlockEvent;
import org.spongepowered.api.event.filter.cause.Root;
import org.spongepowered.api.item.ItemType;
import org.spongepowered.api.item.ItemTypes;
import org.spongepowered.api.item.inventory.ItemStack;
import org.spongepowered.api.text.Text;
import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.World;

public class KingdomsProtectionManager {

    public KingdomsProtectionManager() {
        Sponge.getEventManager().registerListeners(Plugin.instance, this);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Listener(order = Order.FIRST)
    public void onBlockChange(ChangeBlockEvent event, @Root Player player) {
        // Post and Modify block changes are let through; every other block change with a player as
        // root cause is checked.
        if (event instanceof ChangeBlockEvent.Post) return;
        if (event instanceof ChangeBlockEvent.Modify) return;
        // The cast requires this server to use KingdomsManager, because isPlayerInProtectedKingdom
        // exists only there.
        KingdomsManager kingdomsManager = (KingdomsManager) Plugin.instance.kingdomsManager;
        if (kingdomsManager.isPlayerInProtectedKingdom(player.getUniqueId())) {
            event.setCancelled(true);
            player.sendMessage(Text.of(TextFormatting.RED + "You haven't been given build access in this kingdom, you can't do this!"));
        }
    }

    @Listener
    public void onBlockInteract(InteractBlockEvent.Secondary event, @Root Player player) {
        if (!event.getTargetBlock().getLocation().isPresent()) return;
        // Checks right-clicks only on the block id that canInteractWithBlock refuses, on blocks
        // with a tile entity, or while either hand holds a bucket, water bucket, lava bucket or
        // flint and steel. Any other right-click goes through even in a protected kingdom.
        if (!canInteractWithBlock(event.getTargetBlock())
                || event.getTargetBlock().getLocation().get().hasTileEntity()
                || isIllegalRightClickItem(player.getItemInHand(HandTypes.MAIN_HAND))
                || isIllegalRightClickItem(player.getItemInHand(HandTypes.OFF_HAND))
        ) {
            KingdomsManager kingdomsManager = (KingdomsManager) Plugin.instance.kingdomsManager;
            if (kingdomsManager.isPlayerInProtectedKingdom(player.getUniqueId())) {
                event.setCancelled(true);
                player.sendMessage(Text.of(TextFormatting.RED + "You haven't been given build access in this kingdom, you can't interact with this!"));
            }
        }
    }

    /**
     * An empty hand is never an illegal item.
     */
    private boolean isIllegalRightClickItem(Optional<ItemStack> itemStackOptional) {
        if (!itemStackOptional.isPresent()) return false;
        ItemType type = itemStackOptional.get().getType();
        return type == ItemTypes.BUCKET || type == ItemTypes.WATER_BUCKET || type == ItemTypes.LAVA_BUCKET || type == ItemTypes.FLINT_AND_STEEL;
    }

    private boolean canInteractWithBlock(BlockSnapshot block) {
        Optional<Location<World>> optLocation = block.getLocation();
        // A block without a location is allowed; only the one listed block id is refused.
        if (!optLocation.isPresent()) return true;
        BlockType type = optLocation.get().getBlockType();
        return !type.getId().equals("biomesoplenty:plant_0");
    }

}
