// Stand-in for SpongeAPI 7's EventManager: registers listeners and posts events to them.
package org.spongepowered.api.event;

public interface EventManager {
    void registerListeners(Object plugin, Object listener);

    /** Delivers the event to every matching listener; true when it ends up cancelled. */
    boolean post(Event event);
}
