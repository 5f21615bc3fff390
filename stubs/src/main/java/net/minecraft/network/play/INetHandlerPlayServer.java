// Stand-in for Minecraft 1.12.2's INetHandlerPlayServer (a player's server-side connection).
package net.minecraft.network.play;

public interface INetHandlerPlayServer {
}
