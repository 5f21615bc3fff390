// Stand-in for SpongeAPI 7's GameStoppingServerEvent: the server is stopping (players still online).
package org.spongepowered.api.event.game.state;

import org.spongepowered.api.event.Event;

public interface GameStoppingServerEvent extends Event {
}
