// Stand-in for SpongeAPI 7's DropItemEvent: items about to be dropped into the world.
package org.spongepowered.api.event.item.inventory;

import org.spongepowered.api.event.Cancellable;
import org.spongepowered.api.event.Event;

public interface DropItemEvent extends Event, Cancellable {

    /** Items thrown out of an inventory by a player. */
    interface Dispense extends DropItemEvent {
    }
}
