// Stand-in for Minecraft 1.12.2's NetHandlerPlayServer (a player's connection; the host subclasses it to deliver packets).
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.INetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;

public class NetHandlerPlayServer implements INetHandlerPlayServer {
    public EntityPlayerMP field_147369_b;

    /** Also sets player.field_71135_a to this connection. networkManager may be null. */
    public NetHandlerPlayServer(MinecraftServer server, Object networkManager, EntityPlayerMP player) {
        this.field_147369_b = player;
        player.field_71135_a = this;
    }

    /** Sends a packet to the client. */
    public void func_147359_a(Packet<?> packet) {
    }

    /** Kicks the client. */
    public void func_194028_b(ITextComponent reason) {
    }
}
