// Stand-in for Minecraft 1.12.2's EntityFishHook (a fishing bobber and its angler).
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class EntityFishHook extends Entity {
    public final EntityPlayer field_146042_b;

    public EntityFishHook(EntityPlayer angler) {
        super(angler.field_70170_p);
        this.field_146042_b = angler;
    }
}
