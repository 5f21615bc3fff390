// Stand-in for Minecraft 1.12.2's IInteractionObject (something that opens a container screen).
package net.minecraft.world;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;

public interface IInteractionObject {
    Container func_174876_a(InventoryPlayer inventory, EntityPlayer player);
}
