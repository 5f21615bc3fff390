// Stand-in for SpongeAPI 7's Event: anything posted on the event manager.
package org.spongepowered.api.event;

import org.spongepowered.api.event.cause.Cause;

public interface Event {
    Cause getCause();
}
