// Stand-in for SpongeAPI 7's Entity: something with an id and a place in a world.
package org.spongepowered.api.entity;

import com.flowpowered.math.vector.Vector3d;
import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.World;

import java.util.UUID;

public interface Entity {
    UUID getUniqueId();

    Location<World> getLocation();

    boolean setLocation(Location<World> location);

    default World getWorld() {
        return getLocation().getExtent();
    }

    default Vector3d getPosition() {
        return getLocation().getPosition();
    }
}
