package com.melroza.melroza.core.network.packet.client;

import net.minecraft.entity.player.EntityPlayerMP;

import org.spongepowered.api.entity.living.player.Player;

/**
 * Debug packet: makes the client print its developer information.
 */
public class DevPacket extends ClientPacket {

    public void send(Player player) {
        send((EntityPlayerMP) player);
    }

    @Override
    public String toString() {
        return "DevPacket";
    }

}
