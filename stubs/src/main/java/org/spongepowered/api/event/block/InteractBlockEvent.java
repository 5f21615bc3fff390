// Stand-in for SpongeAPI 7's InteractBlockEvent: a player clicks a block.
package org.spongepowered.api.event.block;

import org.spongepowered.api.block.BlockSnapshot;
import org.spongepowered.api.event.Cancellable;
import org.spongepowered.api.event.Event;

public interface InteractBlockEvent extends Event, Cancellable {
    BlockSnapshot getTargetBlock();

    /** A right-click. */
    interface Secondary extends InteractBlockEvent {
    }
}
