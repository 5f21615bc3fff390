/*
 * Converts between SerializableLocation, which names its world by string, and Sponge locations,
 * and finds safe spawn spots through Sponge's teleport helper. getSafeSpawnPoint searches around
 * the given coordinates and returns the input unchanged when nothing suitable is found.
 * getSafeSpawnPointIgnoreInputY first moves y to the top block of the column before running the
 * same search.
 */
package com.melroza.plugin.util;

import com.melroza.common.dto.data.generic.SerializableLocation;

import java.util.Optional;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.World;

public class LocationUtils {
    public static SerializableLocation getSafeSpawnPoint(World world, SerializableLocation baseLocation) {
        Optional<Location<World>> optLoc = Sponge.getTeleportHelper().getSafeLocation(new Location<World>(world, baseLocation.x, baseLocation.y, baseLocation.z));

        if (optLoc.isPresent()) {
            Location<World> loc = optLoc.get();
            // The result keeps the input's world name instead of reading it from the world
            // argument, so both must refer to the same world.
            return new SerializableLocation(loc.getX(), loc.getY(), loc.getZ(), baseLocation.world);
        } else {
            return baseLocation;
        }
    }

    /**
     * Before the safe-spot search, y is replaced by the highest block of the column holding x and
     * z, each rounded down. Example: x -3.7 is in block column -4.
     */
    public static SerializableLocation getSafeSpawnPointIgnoreInputY(World world, SerializableLocation baseLocation) {
        return getSafeSpawnPoint(world, new SerializableLocation(baseLocation.x, world.getHighestYAt((int) Math.floor(baseLocation.x), (int) Math.floor(baseLocation.z)), baseLocation.z, baseLocation.world));
    }

    /**
     * The world comes only from the argument; serializableLocation.world is not consulted.
     */
    public static Location<World> toSpongeLocation(SerializableLocation serializableLocation, World world) {
        return new Location<>(world, serializableLocation.x, serializableLocation.y, serializableLocation.z);
    }

    public static SerializableLocation getLocation(Player player) {
        // The world is stored by name, which getLocation later resolves through the server.
        return new SerializableLocation(player.getLocation().getX(), player.getLocation().getY(), player.getLocation().getZ(), player.getWorld().getName());
    }


    /**
     * Returns null when the server has no world by that name, so callers must check the result
     * before using it.
     */
    public static Location<World> getLocation(SerializableLocation location) {
        Optional<World> optWorld = Sponge.getServer().getWorld(location.world);
        if (optWorld.isPresent()) {
            World world = optWorld.get();
            return new Location<>(world, location.x, location.y, location.z);
        }
        return null;
    }
}
