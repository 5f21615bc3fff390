// Stand-in for SpongeAPI 7's Server: players online here, the console and the loaded worlds.
package org.spongepowered.api;

import org.spongepowered.api.command.source.ConsoleSource;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.world.World;
import org.spongepowered.api.world.storage.WorldProperties;

import java.util.Collection;
import java.util.Optional;
import java.util.UUID;

public interface Server {
    Optional<Player> getPlayer(UUID uniqueId);

    Optional<Player> getPlayer(String name);

    Collection<Player> getOnlinePlayers();

    ConsoleSource getConsole();

    Optional<World> getWorld(String worldName);

    Optional<WorldProperties> getDefaultWorld();
}
