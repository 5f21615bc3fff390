// Stand-in for SpongeAPI 7's Cancellable: an event a listener may cancel.
package org.spongepowered.api.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
