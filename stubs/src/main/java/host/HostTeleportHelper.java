// Host example: the teleport helper, a safe spot is the first air (two high) above solid ground in the column.
package host;

import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.TeleportHelper;
import org.spongepowered.api.world.World;

import java.util.Optional;

final class HostTeleportHelper implements TeleportHelper {

    /** Inside ground: up to the first free spot; in the air: down to the ground. No ground at all: the location itself. */
    @Override
    public Optional<Location<World>> getSafeLocation(Location<World> location) {
        World w = location.getExtent();
        int x = location.getBlockX(), z = location.getBlockZ();
        int y = Math.max(1, Math.min(255, location.getBlockY()));
        if (air(w, x, y, z)) {
            while (y > 0 && air(w, x, y - 1, z)) y--;
            if (y == 0) return Optional.of(location);
        }
        while (y < 255 && !(air(w, x, y, z) && air(w, x, y + 1, z) && !air(w, x, y - 1, z))) y++;
        return Optional.of(new Location<>(w, location.getX(), y, location.getZ()));
    }

    private static boolean air(World w, int x, int y, int z) {
        return w.getBlockType(x, y, z).getId().equals("minecraft:air");
    }
}
