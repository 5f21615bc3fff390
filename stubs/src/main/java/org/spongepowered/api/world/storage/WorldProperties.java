// Stand-in for SpongeAPI 7's WorldProperties: a world's name and spawn.
package org.spongepowered.api.world.storage;

import com.flowpowered.math.vector.Vector3i;

public interface WorldProperties {
    String getWorldName();

    Vector3i getSpawnPosition();
}
