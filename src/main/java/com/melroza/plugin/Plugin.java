/*
 * Sponge entry point for the kingdoms plugin, built on the shared CommonMain. Once the server has
 * started, it runs the common onEnable, publishes itself as instance, loads config and language
 * files, and configures itself by server type. Kingdom servers load every kingdom and build
 * protection, while resource, spawn and ghost servers get a NonKingdomsServerKingdomsManager. It
 * then removes a list of teleport, home and kit commands, builds its managers, registers
 * permissions, and sends a startup request whose response fills the network user data. The
 * remaining overrides answer CommonMain from config, the live Sponge server or the cached server
 * list.
 */
package com.melroza.plugin;

import com.google.gson.GsonBuilder;
import com.melroza.common.CommonMain;
import com.melroza.common.annotation.EngineOnly;
import com.melroza.common.config.CommonConfig;
import com.melroza.common.dto.data.generic.SerializableLocation;
import com.melroza.common.dto.data.server.ServerData;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.dto.redis.kingdom.ERequestAllKingdomDataForServerEvent;
import com.melroza.common.dto.redis.network_users.EServerStartupEvent;
import com.melroza.common.manager.AbstractNetworkUserManager;
import com.melroza.plugin.config.Config;
import com.melroza.plugin.config.Lang;
import com.melroza.plugin.dto.LocalUser;
import com.melroza.plugin.dto.adapter.EnchantAdapter;
import com.melroza.plugin.dto.adapter.ItemAdapter;
import com.melroza.plugin.event.handler.InventoryChangeHandler;
import com.melroza.plugin.manager.CacheManager;
import com.melroza.plugin.manager.ForgeEventManager;
import com.melroza.plugin.manager.PluginNetworkUserManager;
import com.melroza.plugin.manager.ProtocolManager;
import com.melroza.plugin.manager.QueuedCommandManager;
import com.melroza.plugin.manager.RedisEventListener;
import com.melroza.plugin.manager.SpongeEventManager;
import com.melroza.plugin.manager.UserManager;
import com.melroza.plugin.manager.kingdoms.IKingdomsManager;
import com.melroza.plugin.manager.kingdoms.KingdomsManager;
import com.melroza.plugin.manager.kingdoms.KingdomsProtectionManager;
import com.melroza.plugin.manager.kingdoms.NonKingdomsServerKingdomsManager;

import dev.lightdream.commandmanager.CommandMain;
import dev.lightdream.commandmanager.manager.CommandManager;
import dev.lightdream.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.Item;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.command.CommandMapping;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.event.Listener;
import org.spongepowered.api.event.game.state.GameStartedServerEvent;
import org.spongepowered.api.plugin.Dependency;
import org.spongepowered.api.service.permission.PermissionService;
import org.spongepowered.api.text.Text;
import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.World;

/**
 * Declares the plugin to Sponge, including its dependency on protocolcontrol.
 */
@org.spongepowered.api.plugin.Plugin(
        id = "kingdoms-plugin",
        name = "Kingdoms Plugin",
        description = "Plugin module of MelroZa Kingdoms",
        authors = {
                "DevAlpha",
                "DevBravo",
                "DevCharlie"
        },
        dependencies = @Dependency(id = "protocolcontrol", version = "0.0.2")
)
public class Plugin extends CommonMain implements CommandMain {

    // Assigned in onServerStart only after onEnable has returned.
    public static Plugin instance;

    public Config config;
    public Lang lang;
    public CommandManager commandManager;
    public UserManager userManager;
    public RedisEventListener redisEventListener;
    public ForgeEventManager forgeEventManager;
    public IKingdomsManager kingdomsManager;
    public SpongeEventManager spongeEventManager;
    public ProtocolManager protocolManager;
    // Stays null except on KINGDOMS servers, where onKingdomWorldStartup creates it.
    public KingdomsProtectionManager kingdomsProtectionManager = null;
    // Created for resource, spawn and kingdom servers; a ghost server leaves it null.
    public QueuedCommandManager queuedCommandManager;
    // Replaced by the startup response's map when a response arrives; otherwise it stays empty.
    public Map<String, UUID> allTimeNamesToUUIDs = new HashMap<>();
    public CacheManager cacheManager;


    @Listener
    public void onServerStart(GameStartedServerEvent event) {
        this.onEnable();
        instance = this;

        // Configs must load before the type switch, because config.serverType and getServerID both
        // read config.
        loadConfigs();

        // A server type outside these four leaves kingdomsManager null.
        if (config.serverType.equals(ServerType.RESOURCE)) {
            onResourceStartup();
        } else if (config.serverType.equals(ServerType.KINGDOMS)) {
            onKingdomWorldStartup();
        } else if (config.serverType.equals(ServerType.SPAWN)) {
            onSpawnServerStartup();
        } else if (config.serverType.equals(ServerType.GHOST)) {
            onGhostServerStartup();
        }

        // Each name is removed only if Sponge currently maps it; absent names are skipped. These
        // removals run before commandManager is created, so mappings it adds later are not
        // affected.
        unregisterCommand("tp");
        unregisterCommand("teleport");
        unregisterCommand("tpa");
        unregisterCommand("tpaccept");
        unregisterCommand("home");
        unregisterCommand("homes");
        unregisterCommand("sethome");
        unregisterCommand("kit");
        unregisterCommand("tpaall");
        unregisterCommand("tpahere");
        unregisterCommand("tpall");
        unregisterCommand("tpallhere");
        unregisterCommand("tpaskall");
        unregisterCommand("tpaskhere");
        unregisterCommand("tpaskhere");
        unregisterCommand("homeother");
        unregisterCommand("homeset");
        unregisterCommand("deletehome");
        unregisterCommand("deletehomeother");

        // instance is already set at this point, so any of these constructors that read
        // Plugin.instance will find it.
        cacheManager = new CacheManager();
        commandManager = new CommandManager(this);
        userManager = new UserManager();
        redisEventListener = new RedisEventListener();
        forgeEventManager = new ForgeEventManager();
        spongeEventManager = new SpongeEventManager();
        protocolManager = new ProtocolManager();
        new InventoryChangeHandler();

        registerPermissions();

        Logger.good("MelroZa Kingdoms Plugin has been loaded!");

        // Fetch the network users and names to uuids
        EServerStartupEvent.Response response = new EServerStartupEvent(config.serverID).sendAndWait(this).getResponse();
        // On a null response, the network user data and allTimeNamesToUUIDs are left unchanged.
        if (response != null) {
            networkUserManager.load(response.networkUsersData);
            allTimeNamesToUUIDs = response.allTimeNamesToUUIDs;
            // Ensures an entry exists for this server
            networkUserManager.networkUsersData.servers.getServer(config.serverID);
        }


    }

    // Looks the name up in Sponge's command manager and removes that mapping if one exists; a
    // missing command does nothing.
    public void unregisterCommand(String command) {
        CommandMapping mapping = Sponge.getCommandManager().get(command).orElse(null);
        if (mapping != null) {
            Sponge.getCommandManager().removeMapping(mapping);
        }
    }

    // Registers two permission descriptions only when a PermissionService is provided; without
    // one, nothing is registered and no error is raised.
    public void registerPermissions() {
        Optional<PermissionService> optService = Sponge.getServiceManager().provide(PermissionService.class);
        if (optService.isPresent()) {
            optService.get().newDescriptionBuilder(this)
                    .id("kingdoms-plugin.visit_any_kingdom")
                    .description(Text.of("Visit any player's kingdom regardless of what access they have granted you"))
                    .register();
            optService.get().newDescriptionBuilder(this)
                    .id("kingdoms-plugin.moneyadmin")
                    .description(Text.of("Access to money admin commands to modify player balances"))
                    .register();
        }
    }

    public void onResourceStartup() {
        kingdomsManager = new NonKingdomsServerKingdomsManager();
        queuedCommandManager = new QueuedCommandManager();
    }

    // Unlike the resource and spawn branches, this branch creates no QueuedCommandManager.
    public void onGhostServerStartup() {
        kingdomsManager = new NonKingdomsServerKingdomsManager();
    }

    public void onSpawnServerStartup() {
        kingdomsManager = new NonKingdomsServerKingdomsManager();
        queuedCommandManager = new QueuedCommandManager();
    }

    public void onKingdomWorldStartup() {
        kingdomsManager = new KingdomsManager();

        // getServerID reads config, so configs must already be loaded. On a null response or
        // list the server starts with no kingdoms. Every kingdom is registered before the
        // protection manager is created.
        ERequestAllKingdomDataForServerEvent.Response response = new ERequestAllKingdomDataForServerEvent(getServerID()).sendAndWait(this).getResponse();
        if (response != null && response.kingdoms != null) {
            for (PKingdom kingdom : response.kingdoms) {
                kingdomsManager.registerKingdom(kingdom);
            }
        }

        kingdomsProtectionManager = new KingdomsProtectionManager();
        queuedCommandManager = new QueuedCommandManager();
    }

    @Override
    public CommonConfig getConfig() {
        return config;
    }

    @Override
    public String getServerID() {
        return config.serverID;
    }

    @Override
    protected void registerTypeAdapters(GsonBuilder gBuilder) {
        // Complex map key serialization lets Gson write maps with non-string keys as key/value
        // pairs instead of using the keys' toString.
        gBuilder.enableComplexMapKeySerialization();
        // Minecraft Item and Enchantment values go through custom adapters.
        gBuilder.registerTypeAdapter(Item.class, new ItemAdapter());
        gBuilder.registerTypeAdapter(Enchantment.class, new EnchantAdapter());
    }

    @Override
    public void sendMessage(UUID uuid, String message) {
        // A player who is not online on this server is skipped silently.
        Sponge.getServer().getPlayer(uuid).ifPresent(player -> {
            player.sendMessage(Text.of(message));
        });
    }

    @Override
    public SerializableLocation getLocation(UUID user) {
        // Returns null for a player who is not on this server. Otherwise it copies the coordinates
        // and the world name.
        Player player = Sponge.getServer().getPlayer(user).orElse(null);
        if (player == null) {
            return null;
        }
        Location<World> location = player.getLocation();
        return new SerializableLocation(location.getX(), location.getY(), location.getZ(), location.getExtent().getName());
    }

    @Override
    @EngineOnly
    public ServerData getJoinServerData() {
        // The plugin side has no join server data and returns null.
        return null;
    }

    @Override
    public LocalUser getUser(UUID uuid) {
        return userManager.getUser(uuid);
    }

    @Override
    @EngineOnly
    public String getServerOfUser(PUser user) {
        // A null result means no server holds the user, and it maps to "ghost", the same id
        // ServerBase.setPlayer uses for null data.
        ServerData data = networkUserManager.networkUsersData.servers.getServer(user.getUUID());
        if (data == null) {
            return "ghost";
        }
        return data.id;
    }

    @Override
    @EngineOnly
    public List<ServerData> getServers() {
        // Served from a cache that reruns its loader once its ttl has passed.
        return cacheManager.serverListCache.getData();
    }

    @Override
    public ServerData getServerDataByID(String serverID) {
        // Linear search over the cached list; an unknown id yields null.
        // ServerBase.getServer(UUID) reaches this through CommonMain.instance, so it needs
        // cacheManager, which only exists after onServerStart has built it.
        return cacheManager.serverListCache.getData().stream().filter(server -> server.id.equals(serverID)).findFirst().orElse(null);
    }

    @Override
    protected AbstractNetworkUserManager generateAbstractNetworkUserManager() {
        return new PluginNetworkUserManager();
    }

    public UserManager getUserManager() {
        return userManager;
    }

    @Override
    protected void loadConfigs() {
        // The parent's configs load first, then this plugin's Config and Lang through fileManager.
        super.loadConfigs();
        config = fileManager.load(Config.class);
        lang = fileManager.load(Lang.class);
    }

    @Override
    public Lang getLang() {
        return lang;
    }

    @Override
    public CommandManager getCommandManager() {
        return commandManager;
    }

    @Override
    public String getPackageName() {
        return "com.melroza.plugin";
    }

    @Override
    public void saveToDatabase(Object obj) {
    }

    @Override
    public void deleteFromDatabase(Object obj) {
    }

    // Reverse lookup by linear scan of the all-time map, reading instance's map rather than this
    // object's. If several names map to one UUID, which name is returned depends on HashMap
    // iteration order.
    public Optional<String> getNameFromUUID(UUID uuid) {
        return instance.allTimeNamesToUUIDs.entrySet().stream()
                .filter(entry -> uuid.equals(entry.getValue()))
                .map(Map.Entry::getKey)
                .findFirst();
    }
}
