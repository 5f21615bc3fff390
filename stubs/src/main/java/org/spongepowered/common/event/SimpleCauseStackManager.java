// Stand-in for Sponge's cause stack: always empty here.
package org.spongepowered.common.event;

import org.spongepowered.api.event.CauseStackManager;
import org.spongepowered.api.event.cause.Cause;
import org.spongepowered.api.event.cause.EventContext;

public final class SimpleCauseStackManager implements CauseStackManager {
    @Override
    public Cause getCurrentCause() {
        return Cause.of(EventContext.empty());
    }
}
