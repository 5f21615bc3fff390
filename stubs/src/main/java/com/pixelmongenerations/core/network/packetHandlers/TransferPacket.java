// Stand-in for Pixelmon's TransferPacket (another mod of the host): tells the client to connect to another server.
package com.pixelmongenerations.core.network.packetHandlers;

import net.minecraft.network.Packet;

@SuppressWarnings("rawtypes")
public class TransferPacket implements Packet {
    public final String serverId;
    /** "ip:port" of the target server. */
    public final String connectionString;

    public TransferPacket(String serverId, String connectionString) {
        this.serverId = serverId;
        this.connectionString = connectionString;
    }

    @Override
    public String toString() {
        return "transfer to " + serverId + " (" + connectionString + ")";
    }
}
