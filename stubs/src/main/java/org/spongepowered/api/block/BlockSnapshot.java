// Stand-in for SpongeAPI 7's BlockSnapshot: a block and where it is (no location for "no block").
package org.spongepowered.api.block;

import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.World;

import java.util.Optional;

public interface BlockSnapshot {
    Optional<Location<World>> getLocation();
}
