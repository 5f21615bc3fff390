// Stand-in for SpongeAPI 7's Sponge: static access to the running game's managers.
package org.spongepowered.api;

import org.spongepowered.api.command.CommandManager;
import org.spongepowered.api.event.CauseStackManager;
import org.spongepowered.api.event.EventManager;
import org.spongepowered.api.service.ServiceManager;
import org.spongepowered.api.world.TeleportHelper;
import org.spongepowered.common.command.SpongeCommandManager;
import org.spongepowered.common.event.SimpleCauseStackManager;
import org.spongepowered.common.event.SimpleEventManager;
import org.spongepowered.common.service.SimpleServiceManager;

public final class Sponge {
    private static volatile Server server;
    private static volatile TeleportHelper teleportHelper;
    private static volatile EventManager eventManager = new SimpleEventManager();
    private static volatile ServiceManager serviceManager = new SimpleServiceManager();
    private static volatile CauseStackManager causeStackManager = new SimpleCauseStackManager();

    private Sponge() {
    }

    public static Server getServer() {
        if (server == null) throw new IllegalStateException("No server is running");
        return server;
    }

    public static CommandManager getCommandManager() {
        return SpongeCommandManager.getInstance();
    }

    public static EventManager getEventManager() {
        return eventManager;
    }

    public static ServiceManager getServiceManager() {
        return serviceManager;
    }

    public static TeleportHelper getTeleportHelper() {
        // Gives null until setTeleportHelper runs; Sponge throws IllegalStateException while
        // uninitialized.
        return teleportHelper;
    }

    public static CauseStackManager getCauseStackManager() {
        return causeStackManager;
    }

    // Stand-in setters used by the host example.

    public static void setServer(Server s) {
        // SpongeAPI has no such setter; every later getServer call returns this server.
        server = s;
    }

    public static void setTeleportHelper(TeleportHelper helper) {
        teleportHelper = helper;
    }

    /** Fresh event, service, cause-stack and command managers (a new game). */
    public static void reset() {
        eventManager = new SimpleEventManager();
        serviceManager = new SimpleServiceManager();
        causeStackManager = new SimpleCauseStackManager();
        SpongeCommandManager.setInstance(new SpongeCommandManager());
    }
}
