// Stand-in for the network's central server ("ENGINE"): its state (server list, users, kingdoms, network users) and Redis link.
package engine;

import com.google.gson.Gson;
import com.melroza.common.dto.data.NetworkUsersData;
import com.melroza.common.dto.data.currency.CurrencyHolder;
import com.melroza.common.dto.data.generic.SerializableList;
import com.melroza.common.dto.data.generic.SerializableMap;
import com.melroza.common.dto.data.generic.SerializableOffsetDateTime;
import com.melroza.common.dto.data.player.PlayerDataModifications;
import com.melroza.common.dto.data.player.PokemonData;
import com.melroza.common.dto.data.player.VanillaPlayerData;
import com.melroza.common.dto.data.server.ServerData;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.dto.redis.data.SSyncNetworkUsersEvent;
import com.melroza.common.dto.redis.time_sync.SRequestTimeEvent;
import com.melroza.common.dto.redis.time_sync.SSyncTimeEvent;
import com.melroza.common.enums.RelationshipValue;
import com.melroza.common.enums.SettingType;
import com.melroza.common.registry.Currencies;

import dev.lightdream.redismanager.RedisMain;
import dev.lightdream.redismanager.dto.RedisConfig;
import dev.lightdream.redismanager.dto.RedisResponse;
import dev.lightdream.redismanager.manager.RedisEventManager;
import dev.lightdream.redismanager.manager.RedisManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The engine. All state is guarded by this object's monitor; nothing waits on Redis while holding it.
 * It never touches CommonMain (whose static instance belongs to a game server, if any).
 */
public class Engine implements RedisMain {

    public static final String ID = "ENGINE";
    /** Kingdom index i has its origin at z = 1024 * i + KINGDOM_Z0 (see the plugin's generation handler). */
    static final long KINGDOM_Z0 = -29899776L;

    public final File folder;
    public final List<ServerData> servers;
    public final Map<UUID, PUser> users = new HashMap<>();
    public final Map<UUID, PKingdom> kingdoms = new LinkedHashMap<>();
    public final NetworkUsersData network = new NetworkUsersData();
    /** Lower-case name -> uuid of everyone ever seen, like the plugin's allTimeNamesToUUIDs. */
    public final Map<String, UUID> allTimeNames = new HashMap<>();
    /** Servers that announced their start-up since this engine started. */
    public final Set<String> started = new LinkedHashSet<>();
    /** Pending teleport requests: target (who may accept) -> requester. */
    final Map<UUID, UUID> teleportRequests = new HashMap<>();
    /** Pokedollar changes for players on no game server, handed to the server they transfer to next. */
    final Map<UUID, PlayerDataModifications> pendingPokedollars = new HashMap<>();
    /** Kingdom indices handed out by ERequestSuitableKingdomServerEvent and not registered yet. */
    final Map<String, Set<Long>> reservedIndices = new HashMap<>();

    final Gson gson = new Gson();
    private final RedisConfig redisConfig;
    private RedisEventManager redisEventManager;
    private RedisManager redisManager;
    private ScheduledExecutorService timer;

    public Engine(File folder) {
        this.folder = folder;
        try {
            String json = new String(Files.readAllBytes(new File(folder, "servers.json").toPath()), StandardCharsets.UTF_8);
            this.servers = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(gson.fromJson(json, ServerData[].class))));
            File redis = new File(folder, "redisConfig.json");
            this.redisConfig = redis.exists()
                    ? gson.fromJson(new String(Files.readAllBytes(redis.toPath()), StandardCharsets.UTF_8), RedisConfig.class)
                    : new RedisConfig();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the engine's files in " + folder, e);
        }
        for (ServerData server : servers) network.servers.getServer(server.id);
    }

    public void start() {
        redisEventManager = new RedisEventManager();
        redisManager = new RedisManager(this);
        if (!Boolean.getBoolean("engine.debug")) redisManager.disableDebugMessage();
        redisEventManager.register(new EngineListener(this));
        long period = Long.getLong("engine.syncSeconds", 60L);
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "engine-sync");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleAtFixedRate(() -> {
            try {
                syncTime();
                syncNetworkUsers();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, period, period, TimeUnit.SECONDS);
        log("started with servers " + ids(servers));
    }

    public void stop() {
        if (timer != null) timer.shutdownNow();
        if (redisManager != null) redisManager.close();
        log("stopped");
    }

    // ---------------------------------------------------------------- RedisMain

    @Override
    public RedisManager getRedisManager() {
        return redisManager;
    }

    @Override
    public RedisConfig getRedisConfig() {
        return redisConfig;
    }

    @Override
    public String getRedisID() {
        return ID;
    }

    @Override
    public RedisEventManager getRedisEventManager() {
        return redisEventManager;
    }

    /** Shorter than a game server's 10 s, so a forwarded request times out here before the asker gives up. */
    @Override
    public int getTimeout() {
        return 5000;
    }

    // ---------------------------------------------------------------- periodic jobs

    /** Asks the first time-synced server for its world time and gives it to the other time-synced servers. */
    public void syncTime() {
        List<ServerData> synced = new ArrayList<>();
        for (ServerData server : preferStarted(servers)) if (server.shouldSyncTime()) synced.add(server);
        if (synced.isEmpty()) return;
        ServerData source = synced.get(0);
        RedisResponse<Long> response = new SRequestTimeEvent(source.id).sendAndWait(this);
        if (response.hasTimeout() || response.getResponse() == null) return;
        for (ServerData server : synced) {
            if (server != source) new SSyncTimeEvent(server.id, response.getResponse()).send(this);
        }
    }

    public void syncNetworkUsers() {
        NetworkUsersData snapshot = networkSnapshot();
        for (ServerData server : servers) new SSyncNetworkUsersEvent(server.id, snapshot).send(this);
    }

    // ---------------------------------------------------------------- lookups (callers hold the monitor or accept a race)

    public ServerData server(String id) {
        for (ServerData server : servers) if (server.id.equals(id)) return server;
        return null;
    }

    /** The id of the server the player is on, or null. (Not ServerBase.getServer(UUID): that one asks CommonMain.instance.) */
    public synchronized String serverIdOf(UUID uuid) {
        if (uuid == null) return null;
        for (String id : network.servers.getServers()) {
            if (network.servers.getServer(id).contains(uuid)) return id;
        }
        return null;
    }

    public ServerData serverOf(UUID uuid) {
        String id = serverIdOf(uuid);
        return id == null ? null : server(id);
    }

    /** The hub's id: the first GHOST server listed, else "ghost". */
    String hubId() {
        for (ServerData server : servers) if (server.getType() == ServerType.GHOST) return server.id;
        return "ghost";
    }

    /** Servers that announced their start-up first (list order), then the others. */
    synchronized List<ServerData> preferStarted(List<ServerData> list) {
        List<ServerData> out = new ArrayList<>();
        for (ServerData s : list) if (started.contains(s.id)) out.add(s);
        for (ServerData s : list) if (!started.contains(s.id)) out.add(s);
        return out;
    }

    /** A copy of the network's users, safe to serialize while handlers go on changing the original. */
    public synchronized NetworkUsersData networkSnapshot() {
        NetworkUsersData copy = new NetworkUsersData();
        copy.networkUsersNamesToUuids = new HashMap<>(network.networkUsersNamesToUuids);
        copy.networkUsersUuidsToNames = new HashMap<>(network.networkUsersUuidsToNames);
        copy.nonLocalTabListInfos = new HashMap<>(network.nonLocalTabListInfos);
        for (String id : new ArrayList<>(network.servers.getServers())) {
            copy.servers.getServer(id);
            for (UUID uuid : network.servers.getServer(id).getPlayers()) copy.servers.setPlayer(uuid, id);
        }
        return copy;
    }

    /** The stored user, else a new one with every field filled, which is stored. */
    public synchronized PUser userOrNew(UUID uuid) {
        PUser user = users.get(uuid);
        if (user == null) {
            user = new PUser(uuid, null, null, nameOf(uuid), new CurrencyHolder(), new SerializableMap<>(),
                    new SerializableList<>(), new SerializableOffsetDateTime(OffsetDateTime.now()), new VanillaPlayerData(),
                    new PokemonData(), new SerializableMap<>(), new SerializableList<>(), new SerializableMap<>());
            user.pokemonData.partyData = "{}"; // an empty party the servers' NBT reader accepts ("" makes them warn)
            // PUser's constructor fills settings with an anonymous subclass, which Gson writes as null.
            SerializableMap<SettingType, RelationshipValue> settings = new SerializableMap<>();
            settings.map.putAll(user.settings.map);
            user.settings = settings;
            users.put(uuid, user);
        } else if (user.lastKnownName == null) {
            user.lastKnownName = nameOf(uuid);
        }
        return user;
    }

    synchronized String nameOf(UUID uuid) {
        String name = network.networkUsersUuidsToNames.get(uuid);
        if (name != null) return name;
        for (Map.Entry<String, UUID> e : allTimeNames.entrySet()) if (e.getValue().equals(uuid)) return e.getKey();
        return null;
    }

    synchronized void storeUser(PUser user) {
        if (user == null || user.uuid == null) return;
        users.put(user.uuid, user);
        if (user.lastKnownName != null) allTimeNames.put(user.lastKnownName.toLowerCase(), user.uuid);
    }

    /** Applies a change to the stored user, without CommonMain's Gson (custom data is written with the engine's own). */
    synchronized void applyToStored(UUID uuid, PlayerDataModifications mods) {
        PUser user = userOrNew(uuid);
        if (mods.setCustomData) {
            if (user.customData == null) user.customData = new SerializableMap<>();
            user.customData.put(mods.customDataKeyToSet, gson.toJson(mods.customDataValueToSet));
            return;
        }
        if (user.currencyHolder == null) user.currencyHolder = new CurrencyHolder();
        if (user.customData == null) user.customData = new SerializableMap<>();
        mods.applyTo(user);
    }

    static boolean involvesPokedollars(PlayerDataModifications mods) {
        return (mods.addCurrency && Currencies.getById(mods.currencyIdToAdd) == Currencies.POKEDOLLARS)
                || (mods.setCurrency && Currencies.getById(mods.currencyIdToSet) == Currencies.POKEDOLLARS);
    }

    /** Keeps a pokedollar change for later, merged with the one already kept (the servers keep one per player). */
    synchronized void keepPokedollars(UUID uuid, PlayerDataModifications mods) {
        PlayerDataModifications old = pendingPokedollars.get(uuid);
        if (old != null && mods.addCurrency) {
            if (old.setCurrency) old.currencyAmountToSet += mods.currencyAmountToAdd;
            else old.currencyAmountToAdd += mods.currencyAmountToAdd;
            return;
        }
        pendingPokedollars.put(uuid, mods);
    }

    /** The index of a kingdom from its origin. */
    static long indexOf(PKingdom kingdom) {
        return kingdom.origin == null ? -1 : Math.round((kingdom.origin.z - KINGDOM_Z0) / 1024.0);
    }

    /** The lowest kingdom index neither used on that server nor handed out; it is then reserved. */
    synchronized long reserveIndex(String serverId) {
        Set<Long> used = new HashSet<>(reservedIndices.computeIfAbsent(serverId, k -> new HashSet<>()));
        for (PKingdom kingdom : kingdoms.values()) if (serverId.equals(kingdom.serverId)) used.add(indexOf(kingdom));
        long index = 0;
        while (used.contains(index)) index++;
        reservedIndices.get(serverId).add(index);
        return index;
    }

    synchronized int kingdomCount(String serverId) {
        int count = reservedIndices.getOrDefault(serverId, Collections.emptySet()).size();
        for (PKingdom kingdom : kingdoms.values()) if (serverId.equals(kingdom.serverId)) count++;
        return count;
    }

    static String ids(List<ServerData> list) {
        List<String> ids = new ArrayList<>();
        for (ServerData s : list) ids.add(s.id + "(" + s.getType() + ")");
        return String.join(", ", ids);
    }

    void log(String line) {
        System.out.println("[ENGINE] " + line);
    }
}
