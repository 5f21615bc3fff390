// Stand-in for SpongeAPI 7's RespawnPlayerEvent: a dead player comes back.
package org.spongepowered.api.event.entity.living.humanoid.player;

import org.spongepowered.api.entity.Transform;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.event.Event;
import org.spongepowered.api.world.World;

public interface RespawnPlayerEvent extends Event {
    Player getOriginalPlayer();

    boolean isBedSpawn();

    Transform<World> getToTransform();

    void setToTransform(Transform<World> transform);
}
