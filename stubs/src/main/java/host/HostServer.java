// Host example: a stand-in of the Sponge server the plugin runs in (players online here, console, worlds).
package host;

import org.spongepowered.api.Server;
import org.spongepowered.api.command.source.ConsoleSource;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.world.World;
import org.spongepowered.api.world.storage.WorldProperties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public final class HostServer implements Server {
    private final Map<UUID, HostPlayer> players = Collections.synchronizedMap(new LinkedHashMap<>());
    private final ConsoleSource console;
    private final HostWorld world;

    HostServer(ConsoleSource console, HostWorld world) {
        this.console = console;
        this.world = world;
    }

    void add(HostPlayer player) {
        players.put(player.getUniqueId(), player);
    }

    void remove(HostPlayer player) {
        players.remove(player.getUniqueId());
    }

    public Optional<HostPlayer> player(String name) {
        synchronized (players) {
            return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst();
        }
    }

    public HostWorld world() {
        return world;
    }

    @Override
    public Optional<Player> getPlayer(UUID uniqueId) {
        return Optional.ofNullable(players.get(uniqueId));
    }

    @Override
    public Optional<Player> getPlayer(String name) {
        return player(name).map(p -> p);
    }

    @Override
    public Collection<Player> getOnlinePlayers() {
        synchronized (players) {
            return new ArrayList<>(players.values());
        }
    }

    @Override
    public ConsoleSource getConsole() {
        return console;
    }

    @Override
    public Optional<World> getWorld(String worldName) {
        // Only the single host world can be found; any other name gives empty.
        return world.getName().equalsIgnoreCase(worldName) ? Optional.of(world) : Optional.empty();
    }

    @Override
    public Optional<WorldProperties> getDefaultWorld() {
        return Optional.of(world);
    }
}
