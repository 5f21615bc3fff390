// Stand-in for SpongeAPI 7's ClientConnectionEvent: a client joins or leaves.
package org.spongepowered.api.event.network;

import org.spongepowered.api.event.Event;
import org.spongepowered.api.text.Text;

public interface ClientConnectionEvent extends Event {

    /** Join and Disconnect carry the broadcast message, which a listener may silence. */
    interface Message extends ClientConnectionEvent {
        Text getMessage();

        boolean isMessageCancelled();

        void setMessageCancelled(boolean cancelled);
    }

    interface Join extends Message {
    }

    interface Disconnect extends Message {
    }
}
