// Stand-in for SpongeAPI 7's AbstractEvent: base class of plugin-made events.
package org.spongepowered.api.event.impl;

import org.spongepowered.api.event.Event;

public abstract class AbstractEvent implements Event {
}
