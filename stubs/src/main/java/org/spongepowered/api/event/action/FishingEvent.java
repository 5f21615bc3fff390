// Stand-in for SpongeAPI 7's FishingEvent: events of a fishing rod's hook.
package org.spongepowered.api.event.action;

import org.spongepowered.api.entity.Entity;
import org.spongepowered.api.event.Cancellable;
import org.spongepowered.api.event.Event;

public interface FishingEvent extends Event {

    interface HookEntity extends FishingEvent, Cancellable {
        Entity getTargetEntity();
    }
}
