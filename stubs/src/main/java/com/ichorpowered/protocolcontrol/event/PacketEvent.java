// Stand-in for ProtocolControl's PacketEvent (a plugin on the host): one packet on its way to a client.
package com.ichorpowered.protocolcontrol.event;

public class PacketEvent<T> {
    private final T packet;
    private volatile boolean cancelled;

    public PacketEvent(T packet) {
        this.packet = packet;
    }

    /** The live packet: changes to it change what is sent. */
    public T packet() {
        return packet;
    }

    public void cancel(boolean cancel) {
        this.cancelled = cancel;
    }

    public boolean cancelled() {
        return cancelled;
    }
}
