/*
 * Queues a packet on the player's network connection; ClientPacket.send goes through here.
 */
package com.melroza.melroza.core.util;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;

public class NetworkUtils {

    public static void sendPacket(Packet<?> packet, EntityPlayerMP player) {
        player.field_71135_a.func_147359_a(packet);
    }

}
