// Stand-in for Forge's FMLCommonHandler (gives the running MinecraftServer; the host sets it).
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private volatile MinecraftServer server;

    public static FMLCommonHandler instance() { return INSTANCE; }

    public MinecraftServer getMinecraftServerInstance() { return server; }

    /** Stand-in: the host registers its server here. */
    public void setMinecraftServerInstance(MinecraftServer server) { this.server = server; }
}
