// Stand-in for SpongeAPI 7's ChangeBlockEvent: blocks about to change.
package org.spongepowered.api.event.block;

import org.spongepowered.api.event.Cancellable;
import org.spongepowered.api.event.Event;

public interface ChangeBlockEvent extends Event, Cancellable {
    interface Break extends ChangeBlockEvent {
    }

    interface Place extends ChangeBlockEvent {
    }

    interface Modify extends ChangeBlockEvent {
    }

    interface Post extends ChangeBlockEvent {
    }
}
