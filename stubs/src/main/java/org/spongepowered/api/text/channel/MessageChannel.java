// Stand-in for SpongeAPI 7's MessageChannel: a group of receivers a text is sent to.
package org.spongepowered.api.text.channel;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.text.Text;

import java.util.ArrayList;
import java.util.Collection;

public interface MessageChannel {

    /** Every player online on this server at the time of sending. */
    MessageChannel TO_PLAYERS = () -> new ArrayList<MessageReceiver>(Sponge.getServer().getOnlinePlayers());

    Collection<MessageReceiver> getMembers();

    default void send(Text message) {
        for (MessageReceiver r : getMembers()) r.sendMessage(message);
    }
}
