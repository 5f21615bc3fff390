// Stand-in for SpongeAPI 7's TeleportHelper: finds a safe spot near a location.
package org.spongepowered.api.world;

import java.util.Optional;

public interface TeleportHelper {
    Optional<Location<World>> getSafeLocation(Location<World> location);
}
