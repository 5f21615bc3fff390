// Stand-in for Forge's FMLNetworkEvent and its ServerConnectionFromClientEvent (a client connecting, before login).
package net.minecraftforge.fml.common.network;

import net.minecraft.network.play.INetHandlerPlayServer;
import net.minecraftforge.fml.common.eventhandler.Event;

public class FMLNetworkEvent<T> extends Event {
    private final T handler;

    public FMLNetworkEvent(T handler) { this.handler = handler; }

    public T getHandler() { return handler; }

    public static class ServerConnectionFromClientEvent extends FMLNetworkEvent<INetHandlerPlayServer> {
        /**
         * Forge builds it from a NetworkManager, taking its handler.
         */
        public ServerConnectionFromClientEvent(INetHandlerPlayServer handler) { super(handler); }
    }
}
