// Stand-in for Forge's ItemFishedEvent (loot reeled in; cancelling suppresses it).
package net.minecraftforge.event.entity.player;

import java.util.List;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityFishHook;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraftforge.fml.common.eventhandler.Event;

public class ItemFishedEvent extends Event {
    private final NonNullList<ItemStack> drops = NonNullList.func_191196_a();
    private final EntityFishHook hook;

    /**
     * Carries no rod damage, unlike Forge's event, which has getRodDamage.
     */
    public ItemFishedEvent(List<ItemStack> drops, EntityFishHook hook) {
        this.drops.addAll(drops);
        this.hook = hook;
    }

    public NonNullList<ItemStack> getDrops() { return drops; }

    public EntityFishHook getHookEntity() { return hook; }

    public EntityPlayer getEntityPlayer() { return hook.field_146042_b; }
}
