// Stand-in for SpongeAPI 7's MessageReceiver: anything that can be sent a text.
package org.spongepowered.api.text.channel;

import org.spongepowered.api.text.Text;

public interface MessageReceiver {
    void sendMessage(Text message);
}
