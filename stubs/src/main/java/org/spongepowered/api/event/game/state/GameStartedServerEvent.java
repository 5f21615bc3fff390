// Stand-in for SpongeAPI 7's GameStartedServerEvent: the server has started.
package org.spongepowered.api.event.game.state;

import org.spongepowered.api.event.Event;

public interface GameStartedServerEvent extends Event {
}
