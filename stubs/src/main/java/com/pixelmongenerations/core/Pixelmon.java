// Stand-in for Pixelmon's main mod class (another mod of the host): only its network channel.
package com.pixelmongenerations.core;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;

public class Pixelmon {
    public static final Channel NETWORK = new Channel();

    public static class Channel {
        /** Sends the message to that player's client through its connection. */
        public void sendTo(Packet<?> message, EntityPlayerMP player) {
            player.field_71135_a.func_147359_a(message);
        }
    }
}
