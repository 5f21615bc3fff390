// Stand-in for SpongeAPI 7's ClientPingServerEvent: a client asks for the server-list status.
package org.spongepowered.api.event.server;

import org.spongepowered.api.event.Event;

public interface ClientPingServerEvent extends Event {
    Response getResponse();

    /** The status sent back (the host's is the Minecraft status response itself). */
    interface Response {
    }
}
