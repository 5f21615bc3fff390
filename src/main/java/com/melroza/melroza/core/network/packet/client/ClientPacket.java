package com.melroza.melroza.core.network.packet.client;

import com.melroza.melroza.core.util.NetworkUtils;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;

/**
 * A packet the server sends to the mod on the client. toString() is its one-line description.
 */
public abstract class ClientPacket implements Packet<Object> {

    public void send(EntityPlayerMP player) {
        NetworkUtils.sendPacket(this, player);
    }

}
