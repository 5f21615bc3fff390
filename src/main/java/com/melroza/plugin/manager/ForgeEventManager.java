/*
 * Handles Forge events that control who may join this server, what happens on login and logout,
 * and how chat, enchanting-table clicks and fishing behave. A UUID is admitted only while it is a
 * key of playersExpectedToJoin, which playerExpectedToJoin fills with a 600-tick timeout task. On
 * a non-GHOST server, login cancels that task, loads the saved user, applies pending data changes
 * and a queued teleport, sends fake tab-list entries and announces the join. Logout either
 * announces a network leave and saves the user, or only clears the transfer mark. The four
 * synchronized collections are public; apart from playersExpectedToJoin, this class only reads and
 * clears them.
 */
package com.melroza.plugin.manager;

import com.flowpowered.math.vector.Vector3d;
import com.flowpowered.math.vector.Vector3i;
import com.mojang.authlib.properties.Property;
import com.melroza.common.dto.data.generic.PendingTeleportLocation;
import com.melroza.common.dto.data.generic.SerializableList;
import com.melroza.common.dto.data.player.PlayerDataModifications;
import com.melroza.common.dto.data.player.PlayerTabListInfo;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.dto.redis.chat.EBroadcastChatEvent;
import com.melroza.common.dto.redis.network_users.EPlayerJoinNetworkEvent;
import com.melroza.common.dto.redis.network_users.EPlayerJoinedServer;
import com.melroza.common.dto.redis.network_users.EPlayerLeaveNetworkEvent;
import com.melroza.common.dto.redis.user.ERequestSavedUserDataEvent;
import com.melroza.common.registry.Currencies;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.dto.LocalUser;
import com.melroza.plugin.gui.impl.EnchantGUI;
import com.melroza.plugin.util.DeserializeUserUtils;
import com.melroza.plugin.util.LocationUtils;
import com.melroza.plugin.util.PokedollarsUtils;
import com.melroza.melroza.api.RankTagAPI;
import com.melroza.melroza.client.gui.container.EnchantingContainer;
import com.melroza.melroza.core.KingdomsRegistry;
import com.melroza.melroza.core.dto.RankTag;
import com.melroza.melroza.core.mc_registry.item.impl.PreEnchantedBookItem;
import com.melroza.melroza.core.network.packet.client.container.UpdateEnchantingContainerData;
import com.melroza.melroza.core.network.packet.server.RemoveGemPacket;
import com.melroza.melroza.core.network.packet.server.enchant.ResetEnchantsPacket;
import com.melroza.melroza.core.registry.NinjaItems;
import com.melroza.melroza.core.util.EnchantUtils;

import dev.lightdream.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.minecraft.block.Block;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.play.server.SPacketPlayerListItem;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.scheduler.Task;
import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.World;
import org.spongepowered.api.world.storage.WorldProperties;

public class ForgeEventManager {

    /**
     * Target location per player; on a non-GHOST server it is read and removed during login, and
     * it is dropped even when its world is not loaded.
     */
    public Map<UUID, PendingTeleportLocation> teleportQueue = Collections.synchronizedMap(new HashMap<>());
    /**
     * UUIDs whose logout is a move to another server: for these, logout sends no network leave
     * event and does no save, and the mark is removed.
     */
    public Set<UUID> playersTransferringAway = Collections.synchronizedSet(new HashSet<>());
    /**
     * Expected player to its timeout task; being a key here is what lets a connection through
     * onPreLogin and what runs the full login path.
     */
    public Map<UUID, Task> playersExpectedToJoin = Collections.synchronizedMap(new HashMap<>());
    /**
     * Changes to apply to a player's data once it has been loaded at login; each entry is applied
     * once and then removed.
     */
    public Map<UUID, PlayerDataModifications> pendingUserdataModifications = Collections.synchronizedMap(new HashMap<>());

    /**
     * Makes registerExternalExecutors install its callbacks only on its first call.
     */
    private boolean initialized = false;

    public ForgeEventManager() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * On non-GHOST servers, a connecting client whose handler player is not a key of
     * playersExpectedToJoin is sent the text "You can not join this server directly!" through the
     * handler.
     */
    @SubscribeEvent
    public void onPreLogin(FMLNetworkEvent.ServerConnectionFromClientEvent event) {
        if (Plugin.instance.config.serverType.equals(ServerType.GHOST)) {
            return;
        }

        NetHandlerPlayServer handler = (NetHandlerPlayServer) event.getHandler();

        if (!playersExpectedToJoin.containsKey(handler.field_147369_b.func_110124_au())) {
            handler.func_194028_b(new TextComponentString("You can not join this server directly!"));
        }
    }

    /**
     * Puts every entry of the redis listener's fake tab-list map into one ADD_PLAYER packet and
     * sends it to this player; nothing is sent when the map is empty.
     */
    private void sendFakeTablistPlayersTo(EntityPlayerMP player) {
        //Send all known fake tablist entries to the joining player
        Map<UUID, SPacketPlayerListItem.AddPlayerData> fakeTablistPlayerPackets = Plugin.instance.redisEventListener.fakeTablistPlayerPackets;

        if (!fakeTablistPlayerPackets.isEmpty()) {
            // Copies the values so the packet holds a snapshot and not a live view of the shared
            // map.
            List<SPacketPlayerListItem.AddPlayerData> playerData = new ArrayList<>(fakeTablistPlayerPackets.values());

            SPacketPlayerListItem packet = new SPacketPlayerListItem();
            // The packet's action and entry list are private, so they are set by reflection under
            // these field names.
            ObfuscationReflectionHelper.setPrivateValue(SPacketPlayerListItem.class, packet, SPacketPlayerListItem.Action.ADD_PLAYER, "field_179770_a");
            ObfuscationReflectionHelper.setPrivateValue(SPacketPlayerListItem.class, packet, playerData, "field_179769_b");

            player.field_71135_a.func_147359_a(packet);
        }
    }

    /**
     * Called at the start of every login, so the first login installs the RemoveGemPacket,
     * ResetEnchantsPacket and gem-lookup callbacks, and later calls do nothing.
     */
    public void registerExternalExecutors() {
        if (!initialized) {
            RemoveGemPacket.setExecutor(packet -> {
                PUser user = Plugin.instance.getUser(packet.uuid);
                // Subtracts the packet amount from the user's GEMS currency.
                user.currencyHolder.getCurrencyAmount(Currencies.GEMS).remove(packet.amount);
            });

            ResetEnchantsPacket.setExecutor(packet -> {

                // Optional.get throws if the UUID is not an online player on this server, so the
                // packet must name a player who is here.
                EntityPlayerMP player = (EntityPlayerMP) Sponge.getServer().getPlayer(packet.uuid).get();

                LocalUser user = LocalUser.get(packet.uuid);
                user.resetEnchantingData();
                Container c = player.field_71070_bA;

                // Only an open EnchantingContainer is refreshed in place; the update packet on the
                // next step is sent either way.
                if (c instanceof EnchantingContainer) {
                    EnchantingContainer container = (EnchantingContainer) c;
                    container.setEnchantments(user.getEnchantingData());
                }

                new UpdateEnchantingContainerData(user.getEnchantingData()).send(player);
            });

            KingdomsRegistry.setGetGems(uuid -> {
                PUser user = Plugin.instance.getUser(uuid);
                // The gem amount is cut to an int by intValue, dropping any fraction.
                return user.currencyHolder.getCurrencyAmount(Currencies.GEMS).getAmount().intValue();
            });

            initialized = true;
        }
    }

    /**
     * HIGH priority runs this before normal-priority login handlers.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        registerExternalExecutors();
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        if (Plugin.instance.config.serverType.equals(ServerType.GHOST)) {
            Optional<WorldProperties> optWorld = Sponge.getServer().getDefaultWorld();
            if (optWorld.isPresent()) {
                World world = Sponge.getServer().getWorld(optWorld.get().getWorldName()).orElse(null);
                if (world != null) {
                    // The spawn position is in block coordinates, and 0.5 is added to X and Z to
                    // centre the player on the block: spawn (10, 64, -3) becomes (10.5, 64, -2.5).
                    Vector3i spawnPos = optWorld.get().getSpawnPosition();

                    Sponge.getServer().getPlayer(player.func_110124_au()).ifPresent(spongePlayer -> spongePlayer.setLocation(
                            new Location<World>(world, spawnPos.toDouble().add(0.5, 0, 0.5))));
                    Sponge.getServer().getPlayer(player.func_110124_au()).ifPresent(spongePlayer -> spongePlayer.setRotation(new Vector3d(0.0F, 180.0F, 0.0F)));
                }
            }

            // A GHOST-server player who is not expected is treated as entering the network, so the
            // name map and the network join event are set up here.
            if (!playersExpectedToJoin.containsKey(player.func_110124_au())) {
                //Send a network event that this player has joined
                Collection<Property> properties = player.func_146103_bH().getProperties().get("textures");
                String skin = null;
                String skinSignature = null;
                int latency = 0;
                int gamemode = 0;
                // Skin, signature, latency and game mode are filled in only when a "textures"
                // property exists, from its first entry; otherwise they stay null and 0.
                if (!properties.isEmpty()) {
                    Property property = properties.stream().findFirst().get();
                    skin = property.getValue();
                    skinSignature = property.getSignature();
                    latency = player.field_71138_i;
                    gamemode = player.field_71134_c.func_73081_b().func_77148_a();
                }
                Plugin.instance.networkUserManager.playerJoin(player.func_110124_au(), event.player.func_70005_c_());
                // Keyed by the lower-cased name, so "Steve" is stored under "steve".
                Plugin.instance.allTimeNamesToUUIDs.put(event.player.func_70005_c_().toLowerCase(), player.func_110124_au());
                // The tab-list text falls back to the plain player name when func_175396_E() is
                // null.
                new EPlayerJoinNetworkEvent(player.func_110124_au(), event.player.func_70005_c_(), new PlayerTabListInfo(event.player.func_70005_c_(), skin, skinSignature, latency, gamemode, player.func_175396_E() == null ? player.func_70005_c_() : player.func_175396_E().func_150254_d())).send(Plugin.instance);
            }

            // Cancelling the timeout task stops it from announcing a network leave for a player
            // who did arrive.
            if (playersExpectedToJoin.get(player.func_110124_au()) != null)
                playersExpectedToJoin.get(player.func_110124_au()).cancel();
            playersExpectedToJoin.remove(player.func_110124_au());

            sendFakeTablistPlayersTo(player);

            // On non-GHOST servers, a player who is not expected skips all the steps below.
            return;
        } else if (!playersExpectedToJoin.containsKey(player.func_110124_au())) return;
        //Cancel the expected-join timeout task
        if (playersExpectedToJoin.get(player.func_110124_au()) != null) playersExpectedToJoin.get(player.func_110124_au()).cancel();
        playersExpectedToJoin.remove(player.func_110124_au());

        //Get user from persistence layer
        PUser user = new ERequestSavedUserDataEvent(player.func_110124_au()).sendAndWait(Plugin.instance).getResponse();

        //Cache the User Object on the server
        Plugin.instance.userManager.registerUser(user);

        // Runs after registerUser, so the user is already cached when its data is applied to the
        // player.
        DeserializeUserUtils.deserializeUser(user, player);

        // Pending modifications are applied after deserialization so they act on the loaded data;
        // Pokedollars changes go through a separate call, and the entry is removed so it applies
        // only once.
        if (pendingUserdataModifications.containsKey(player.func_110124_au())) {
            pendingUserdataModifications.get(player.func_110124_au()).applyTo(user);
            PokedollarsUtils.applyModificationsIfTheyInvolvePokedollars(pendingUserdataModifications.get(player.func_110124_au()), user);
            pendingUserdataModifications.remove(player.func_110124_au());
        }

        if (teleportQueue.containsKey(player.func_110124_au())) {
            PendingTeleportLocation location = teleportQueue.get(player.func_110124_au());

            Player spongePlayer = Sponge.getServer().getPlayer(player.func_110124_au()).orElse(null);
            // With no Sponge player, this return skips kingdom handling, the tab list, queued
            // commands and EPlayerJoinedServer, and the teleport entry is not removed.
            if (spongePlayer == null) {
                Logger.error("Error occurred while trying to teleport user to target location. Player is null.");
                return;
            }
            World world = Sponge.getServer().getWorld(location.world).orElse(null);
            teleportQueue.remove(player.func_110124_au());
            // A world not loaded here drops the teleport; the rest of the login still runs.
            if (world == null) {
                Logger.error("Error occurred while trying to teleport user to target location. World is null.");
            } else {
                // A safe search replaces the target with the point from getSafeSpawnPoint and
                // clears the flag.
                if (location.shouldSearchForSafe) location = new PendingTeleportLocation(LocationUtils.getSafeSpawnPoint(world, location), false);

                Location<World> worldLocation = new Location<World>(world, new Vector3d(location.x, location.y, location.z));
                spongePlayer.setLocation(worldLocation);
                //Face north
                spongePlayer.setRotation(new Vector3d(0.0F, 180.0F, 0.0F));
            }
        }

        Plugin.instance.kingdomsManager.onPlayerJoinServer(player);

        sendFakeTablistPlayersTo(player);

        // Five seconds after login, if the player is still online, each queued command runs as
        // console or as the player, as executeAsConsole says. The list is then replaced with an
        // empty one so no command runs twice.
        Sponge.getServer().getPlayer(event.player.func_110124_au()).ifPresent(value -> {
            Task.builder().delay(5, TimeUnit.SECONDS)
                    .execute(task -> {
                        if (value.isOnline()) {
                            PUser localUser = Plugin.instance.userManager.getUserLocalOnly(event.player.func_110124_au());
                            if (localUser.queuedCommands != null && localUser.queuedCommands.list.size() > 0) {
                                //Run queued command
                                localUser.queuedCommands.list.forEach(queuedCommand ->
                                        Sponge.getCommandManager().process(queuedCommand.executeAsConsole ? Sponge.getServer().getConsole() : value, queuedCommand.command));
                                localUser.queuedCommands = new SerializableList<>();
                            }
                        }
                    }).name("Kingdoms - Executing Queued Commands").submit(Plugin.instance);

        });

        // Announces the arrival with this server's ID as the last step of login.
        new EPlayerJoinedServer(player.func_110124_au(), Plugin.instance.getServerID()).sendAndWait(Plugin.instance);
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID uuid = event.player.func_110124_au();

        // Players marked as transferring skip the network leave event and the save.
        if (!playersTransferringAway.contains(uuid)) {
            //Send network leave event
            new EPlayerLeaveNetworkEvent(uuid).send(Plugin.instance);

            // Saves while the user is still registered; unregisterUser below runs after it on both
            // paths.
            Plugin.instance.userManager.saveUserToEngine(uuid, true);
        } else {
            playersTransferringAway.remove(uuid);
        }

        Plugin.instance.userManager.unregisterUser(uuid);

        // GHOST servers stop here, so kingdom leave handling runs only on other server types.
        if (Plugin.instance.config.serverType.equals(ServerType.GHOST)) return;

        Plugin.instance.kingdomsManager.playerLeave(uuid);
    }

    /**
     * The task is put under the player's UUID, so the player counts as expected from this call on.
     */
    public void playerExpectedToJoin(UUID player) {
        // If the player has not joined within 600 ticks, stop expecting them and announce that
        // they left the network
        playersExpectedToJoin.put(player, Task.builder().execute(task -> {
            // The two-argument remove succeeds only if the map still holds this same task. A login
            // that already removed the entry, or a later call that replaced it, makes this task do
            // nothing: after two calls for one player, only the second task can send the leave
            // event.
            if (playersExpectedToJoin.remove(player, task)) {
                new EPlayerLeaveNetworkEvent(player).send(Plugin.instance);
            }
        }).delayTicks(600).submit(Plugin.instance));
    }

    /**
     * LOWEST priority runs after other chat handlers, so this text replaces whatever they set.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onPlayerChat(ServerChatEvent e) {
        RankTag tag = RankTagAPI.getPrimaryTag(e.getPlayer().func_110124_au());
        // The chat ID is joined straight to the name with no separator. The local line uses
        // func_70005_c_() and the broadcast uses getUsername().
        e.setComponent(new TextComponentString(tag.getChatID() + e.getPlayer().func_70005_c_() + ": " + e.getMessage()));
        new EBroadcastChatEvent(Plugin.instance.config.serverID, tag.getChatID() + e.getUsername() + ": " + e.getMessage()).send(Plugin.instance);
    }

    @SubscribeEvent
    public void onEnchantingTableUse(PlayerInteractEvent.RightClickBlock event) {
        BlockPos pos = event.getPos();

        Block block = event.getWorld().func_180495_p(pos).func_177230_c();

        // Right-clicking Blocks.field_150381_bn cancels the normal interaction and opens an
        // EnchantGUI for the player.
        if (block == Blocks.field_150381_bn) {
            event.setCanceled(true);
            new EnchantGUI((EntityPlayerMP) event.getEntityPlayer());
        }
    }

    /**
     * HIGHEST priority runs this before other fishing handlers, so cancelling here comes first.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onFish(ItemFishedEvent event) {
        HashMap<Enchantment, Integer> enchantments = null;

        // Each matching drop overwrites enchantments, so only the last Items.field_151134_bR
        // drop's enchantments are used.
        for (ItemStack drop : event.getDrops()) {

            if (drop.func_77973_b() == Items.field_151134_bR) {

                enchantments = EnchantUtils.getEnchants(drop);
            }
        }
        // When a matching drop was found, the normal catch is cancelled and func_174812_G() is
        // called on the hook entity.
        if (enchantments != null) {
            event.setCanceled(true);
            event.getHookEntity().func_174812_G();

            enchantments.forEach((enchantment, level) -> {
                PreEnchantedBookItem book = NinjaItems.getBookByEnchantment(enchantment);

                // Enchantments without a matching book item from NinjaItems give nothing.
                if (book == null) return;

                // The second argument to getWithLevel is a random value from 0 to 99.
                ItemStack itemStack = book.getWithLevel(level, new Random().nextInt(100));

                event.getEntityPlayer().func_191521_c(itemStack);
            });
        }
    }

}
