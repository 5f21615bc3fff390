// Stand-in for SpongeAPI 7's EventContext: extra facts about an event (always empty here).
package org.spongepowered.api.event.cause;

public final class EventContext {
    private static final EventContext EMPTY = new EventContext();

    private EventContext() {
    }

    public static EventContext empty() {
        return EMPTY;
    }
}
