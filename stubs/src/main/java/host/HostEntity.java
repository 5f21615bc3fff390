// Host example: a plain entity (an animal, a mob ...) a fishing hook can catch; both a Minecraft and a Sponge entity.
package host;

import org.spongepowered.api.entity.Entity;
import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.World;

import java.util.UUID;

final class HostEntity extends net.minecraft.entity.Entity implements Entity {
    private final String type;

    HostEntity(HostWorld world, String type) {
        super(world);
        this.type = type;
    }

    @Override
    public String func_70005_c_() {
        return type;
    }

    @Override
    public UUID getUniqueId() {
        return func_110124_au();
    }

    @Override
    public Location<World> getLocation() {
        return new Location<>((World) field_70170_p, field_70165_t, field_70163_u, field_70161_v);
    }

    @Override
    public boolean setLocation(Location<World> location) {
        field_70170_p = (net.minecraft.world.World) location.getExtent();
        field_70165_t = location.getX();
        field_70163_u = location.getY();
        field_70161_v = location.getZ();
        return true;
    }
}
