// Stand-in for Pixelmon's EntityNPC (another mod of the host): a non-player character, both an mc and a Sponge entity.
package com.pixelmongenerations.common.entity.npcs;

import org.spongepowered.api.entity.Entity;
import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.World;

import java.util.UUID;

public class EntityNPC extends net.minecraft.entity.Entity implements Entity {

    /** world: the mc world, which on the host is also its Sponge world. */
    public EntityNPC(net.minecraft.world.World world) {
        super(world);
    }

    @Override
    public UUID getUniqueId() {
        return func_110124_au();
    }

    @Override
    public Location<World> getLocation() {
        return new Location<>((World) (Object) field_70170_p, field_70165_t, field_70163_u, field_70161_v);
    }

    @Override
    public boolean setLocation(Location<World> location) {
        field_70170_p = (net.minecraft.world.World) (Object) location.getExtent();
        field_70165_t = location.getX();
        field_70163_u = location.getY();
        field_70161_v = location.getZ();
        return true;
    }
}
