// Stand-in for SpongeAPI 7's CauseStackManager: the stack the current cause is built from.
package org.spongepowered.api.event;

import org.spongepowered.api.event.cause.Cause;

public interface CauseStackManager {
    Cause getCurrentCause();
}
