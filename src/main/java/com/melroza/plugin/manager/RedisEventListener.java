/*
 * Handles network events arriving from Redis and applies them to this game server. Annotated
 * handlers update the shared network-user records, keep the client tab list in step with players
 * on other servers, and relay chat, commands, world time and teleport requests. Transfer handling
 * has two sides: the sending server either switches kingdoms locally or hands off through the user
 * manager, and the receiving server works out a destination and queues it before the player
 * arrives. Kingdom generation copies four template region files into this world's region folder
 * and registers the result. Most handlers acknowledge their event with a response once the work is
 * done or queued.
 */
package com.melroza.plugin.manager;

import com.flowpowered.math.vector.Vector3i;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.melroza.common.CommonMain;
import com.melroza.common.dto.data.generic.PendingTeleportLocation;
import com.melroza.common.dto.data.generic.SerializableLocation;
import com.melroza.common.dto.data.generic.TargetLocation;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.dto.redis.chat.ESendPlayerMessageEvent;
import com.melroza.common.dto.redis.chat.SBroadcastChatEvent;
import com.melroza.common.dto.redis.chat.SSendPlayerMessageEvent;
import com.melroza.common.dto.redis.data.SNewServerUpdate;
import com.melroza.common.dto.redis.data.SSendCommandEvent;
import com.melroza.common.dto.redis.data.SSyncNetworkUsersEvent;
import com.melroza.common.dto.redis.kingdom.SModifyKingdomEvent;
import com.melroza.common.dto.redis.kingdom.SRequestKingdomGenerationEvent;
import com.melroza.common.dto.redis.network_users.SPlayerJoinNetworkEvent;
import com.melroza.common.dto.redis.network_users.SPlayerLeaveNetworkEvent;
import com.melroza.common.dto.redis.network_users.SPlayerTransferServer;
import com.melroza.common.dto.redis.time_sync.SRequestTimeEvent;
import com.melroza.common.dto.redis.time_sync.SSyncTimeEvent;
import com.melroza.common.dto.redis.transferring.PlayerTransferRequestEvent;
import com.melroza.common.dto.redis.transferring.SPlayerPingServerEvent;
import com.melroza.common.dto.redis.transferring.SPlayerTeleportRequestEvent;
import com.melroza.common.dto.redis.transferring.SPlayerTransferEvent;
import com.melroza.common.dto.redis.user.ERequestSavedUserDataEvent;
import com.melroza.common.dto.redis.user.SModifyUserDataEvent;
import com.melroza.common.dto.redis.user.SRequestUserDataEvent;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.manager.kingdoms.IKingdomsManager;
import com.melroza.plugin.manager.kingdoms.KingdomsManager;
import com.melroza.plugin.util.PokedollarsUtils;

import dev.lightdream.redismanager.annotation.RedisEventHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.server.SPacketPlayerListItem;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.GameType;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

import org.apache.commons.io.FilenameUtils;
import org.spongepowered.api.Sponge;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.scheduler.Task;
import org.spongepowered.api.text.Text;
import org.spongepowered.api.text.channel.MessageChannel;
import org.spongepowered.api.world.storage.WorldProperties;

public class RedisEventListener {

    /**
     * Tab-list entries built for players on other servers, keyed by UUID; the synchronized wrapper
     * lets Redis handlers and any other readers share the map.
     */
    public final Map<UUID, SPacketPlayerListItem.AddPlayerData> fakeTablistPlayerPackets = Collections.synchronizedMap(new HashMap<>());
    private final Random random;

    /**
     * The random source is created before registering, because registration makes the handlers
     * live and kingdom generation needs the random source.
     */
    public RedisEventListener() {
        this.random = new Random();
        Plugin.instance.getRedisEventManager().register(this);
    }

    @RedisEventHandler
    public void onPlayerPing(SPlayerPingServerEvent event) {
        event.respond(Plugin.instance, true);
    }

    @RedisEventHandler
    public void onNewServer(SNewServerUpdate event) {
        // The looked-up server object is discarded; only the call itself and the acknowledgement
        // happen here.
        Plugin.instance.networkUserManager.networkUsersData.servers.getServer(event.serverName);
        event.respond(Plugin.instance, true);
    }

    @RedisEventHandler
    public void onPlayerJoinNetwork(SPlayerJoinNetworkEvent event) {
        Plugin.instance.networkUserManager.playerJoin(event.uuid, event.username);
        event.respond(Plugin.instance, true);

        // The all-time lookup is keyed by the lower-cased name, while the network maps keep the
        // name exactly as received.
        Plugin.instance.allTimeNamesToUUIDs.put(event.username.toLowerCase(), event.uuid);
        Plugin.instance.networkUserManager.networkUsersData.networkUsersNamesToUuids.put(event.username, event.uuid);
        Plugin.instance.networkUserManager.networkUsersData.networkUsersUuidsToNames.put(event.uuid, event.username);
        Plugin.instance.networkUserManager.networkUsersData.servers.setPlayer(event.uuid, event.serverData);
        Plugin.instance.networkUserManager.networkUsersData.nonLocalTabListInfos.put(event.uuid, event.tabListInfo);

        //Check if player is local and if they are then skip
        if (Sponge.getServer().getPlayer(event.uuid).isPresent()) return;
        // Everything below builds a tab-list entry, so players already on this server skip it;
        // they presumably get one from their own connection.
        Plugin.instance.networkUserManager.setPlayerTabListInfo(event.uuid, event.tabListInfo);

        GameProfile gameProfile = new GameProfile(event.uuid, event.username);

        // The skin texture property is attached only when a value was sent; otherwise the profile
        // carries just the UUID and name.
        if (event.tabListInfo.skinValue != null) {
            gameProfile.getProperties().put("textures",
                    new Property("textures", event.tabListInfo.skinValue, event.tabListInfo.skinSignature));
        }

        SPacketPlayerListItem packet = new SPacketPlayerListItem();
        SPacketPlayerListItem.AddPlayerData data = packet.new AddPlayerData(gameProfile, event.tabListInfo.latency, GameType.func_77146_a(event.tabListInfo.gameMode), new TextComponentString(event.tabListInfo.tabListName));
        List<SPacketPlayerListItem.AddPlayerData> addPlayerData = Collections.singletonList(data);
        // The packet is built empty, so its private action and entry list are filled by
        // reflection: an ADD_PLAYER action with the single entry.
        ObfuscationReflectionHelper.setPrivateValue(SPacketPlayerListItem.class, packet, SPacketPlayerListItem.Action.ADD_PLAYER, "field_179770_a");
        ObfuscationReflectionHelper.setPrivateValue(SPacketPlayerListItem.class, packet, addPlayerData, "field_179769_b");

        // The same packet object goes to each EntityPlayerMP returned from the running server.
        for (EntityPlayerMP player : FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v()) {
            player.field_71135_a.func_147359_a(packet);
        }

        // The entry is stored so the same fake player can be shown again later without the join
        // event.
        fakeTablistPlayerPackets.put(event.uuid, data);

        //If they're due to join then remove them from that list
        if (Plugin.instance.forgeEventManager.playersExpectedToJoin.get(event.uuid) != null) {
            Plugin.instance.forgeEventManager.playersExpectedToJoin.get(event.uuid).cancel();
            Plugin.instance.forgeEventManager.playersExpectedToJoin.remove(event.uuid);
        }
    }

    @RedisEventHandler
    public void onPlayerLeaveNetwork(SPlayerLeaveNetworkEvent event) {
        Plugin.instance.networkUserManager.playerQuit(event.uuid);
        event.respond(Plugin.instance, true);
        fakeTablistPlayerPackets.remove(event.uuid);

        // A removal entry only needs the profile UUID, so the placeholder name, zero latency,
        // survival mode and empty display name are filler.
        SPacketPlayerListItem packet = new SPacketPlayerListItem();
        List<SPacketPlayerListItem.AddPlayerData> addPlayerData = Collections.singletonList(packet.new AddPlayerData(new GameProfile(event.uuid, "thisWontBeUsed"), 0, GameType.SURVIVAL, new TextComponentString("")));
        ObfuscationReflectionHelper.setPrivateValue(SPacketPlayerListItem.class, packet, SPacketPlayerListItem.Action.REMOVE_PLAYER, "field_179770_a");
        ObfuscationReflectionHelper.setPrivateValue(SPacketPlayerListItem.class, packet, addPlayerData, "field_179769_b");

        for (EntityPlayerMP player : FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v()) {
            player.field_71135_a.func_147359_a(packet);
        }
    }

    @RedisEventHandler
    public void onPlayerTransferServer(SPlayerTransferServer event) {
        Plugin.instance.networkUserManager.networkUsersData.servers.setPlayer(event.uuid, event.serverData);
    }

    /**
     * Runs on the server receiving a transfer: the player is marked as expected, the destination
     * is resolved on a separate thread, and the request is answered at once without waiting for
     * that thread.
     */
    @RedisEventHandler
    public void onTransferReceive(PlayerTransferRequestEvent event) {
        Plugin.instance.forgeEventManager.playerExpectedToJoin(event.user.uuid);
        Thread thread = new Thread(() -> {
            TargetLocation targetLocation = event.targetLocation;
            SerializableLocation toTeleportTo = null;
            boolean shouldSearchForSafeLoc = false;

            // Destination priority: the target user's known location first, then a kingdom hosted
            // here (its origin offset by the given coords, or its absolute spawn with a safe-spot
            // search), then the raw coords on their own.
            if (targetLocation.targetUserUuid != null && CommonMain.instance.getLocation(targetLocation.targetUserUuid) != null) {
                toTeleportTo = CommonMain.instance.getLocation(targetLocation.targetUserUuid);
            } else if (targetLocation.targetKingdomUuid != null) {
                PKingdom kingdom = Plugin.instance.kingdomsManager.getKingdomLocalOnly(targetLocation.targetKingdomUuid);
                if (kingdom != null) {
                    if (targetLocation.targetCoords != null) {
                        toTeleportTo = kingdom.origin.add(targetLocation.targetCoords);
                    } else {
                        toTeleportTo = kingdom.getAbsoluteSpawn();
                        shouldSearchForSafeLoc = true;
                    }
                }
            }

            // Reached when no user location or local kingdom gave a result, for example a kingdom
            // not hosted here; the coords are then used as absolute, not relative to an origin.
            if (toTeleportTo == null && targetLocation.targetCoords != null)
                toTeleportTo = targetLocation.targetCoords;

            IKingdomsManager kingdomsManager = Plugin.instance.kingdomsManager;

            //Join the new kingdom
            if (targetLocation.targetKingdomUuid != null) {
                kingdomsManager.getKingdomLocalOnly(targetLocation.targetKingdomUuid);
                kingdomsManager.playerJoinIntoKingdom(event.user.uuid, targetLocation.targetKingdomUuid);
            }

            // On a SPAWN-type server a player with no destination goes to the default world's
            // spawn block, centred by adding 0.5 to x and z; spawn (10, 64, -3) becomes (10.5, 64,
            // -2.5). The safe-spot search is turned off for this case.
            if (toTeleportTo == null && Plugin.instance.config.serverType.equals(ServerType.SPAWN)) {
                Optional<WorldProperties> optWorld = Sponge.getServer().getDefaultWorld();
                if (optWorld.isPresent()) {
                    shouldSearchForSafeLoc = false;
                    Vector3i spawnPos = optWorld.get().getSpawnPosition();
                    toTeleportTo = new SerializableLocation(
                            spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D,
                            optWorld.get().getWorldName());
                }
            }

            if (toTeleportTo != null) {
                // safeOverwrite forces the safe-spot search on for any resolved destination.
                if (targetLocation.safeOverwrite) {
                    shouldSearchForSafeLoc = true;
                }
                // The destination is queued by UUID for the forge event manager to use when the
                // player arrives; with no destination any older queued entry is removed instead.
                Plugin.instance.forgeEventManager.teleportQueue.put(event.user.uuid, new PendingTeleportLocation(toTeleportTo, shouldSearchForSafeLoc));
            } else {
                Plugin.instance.forgeEventManager.teleportQueue.remove(event.user.uuid);
            }
        });

        thread.start();
        event.respond(Plugin.instance, new PlayerTransferRequestEvent.Response());
    }

    @RedisEventHandler
    public void onRequestUserData(SRequestUserDataEvent event) {
        // If the user's data is held here, the original request is answered directly with it.
        PUser user = Plugin.instance.userManager.getUserLocalOnly(event.originalRequestToRespondTo.uuid);
        if (user != null) {
            event.originalRequestToRespondTo.respond(Plugin.instance, user);
        } else {
            // Otherwise a saved-data request is sent that carries the original request, so
            // whichever side has the stored data can answer it. This event is acknowledged either
            // way.
            new ERequestSavedUserDataEvent(event.originalRequestToRespondTo.uuid, event.originalRequestToRespondTo).send(Plugin.instance);
        }
        event.respond(Plugin.instance, true);
    }

    @RedisEventHandler
    public void onRequestModifyUserData(SModifyUserDataEvent event) {
        //If present locally, apply directly; otherwise queue the modifications
        if (Plugin.instance.userManager.isPlayerOnlineLocally(event.uuid)) {
            PUser user = Plugin.instance.userManager.getUser(event.uuid);
            event.modifications.applyTo(user);
            PokedollarsUtils.applyModificationsIfTheyInvolvePokedollars(event.modifications, user);
        } else {
            // For a player not online here, the modifications are parked by UUID in the forge
            // event manager's pending map.
            Plugin.instance.forgeEventManager.pendingUserdataModifications.put(event.uuid, event.modifications);
        }
        event.respond(Plugin.instance, true);
    }

    @RedisEventHandler
    public void onRequestKingdomGeneration(SRequestKingdomGenerationEvent event) {
        Plugin.instance.log("Received request to generate a new kingdom with biome: " + event.biome);
        // Templates live in config/Kingdoms/regions/<biome name>/ under the working directory;
        // each subfolder is one alternative layout. Every failure path answers with an empty
        // kingdom and false.
        File biomeDir = new File(System.getProperty("user.dir") + "/config/Kingdoms/regions/" + event.biome.name() + "/");
        if (!biomeDir.exists()) {
            requestKingdomGenerationEventFailed(event);
            return;
        }

        File[] biomeAlternatives = biomeDir.listFiles();
        if (biomeAlternatives == null || biomeAlternatives.length == 0) {
            requestKingdomGenerationEventFailed(event);
            return;
        }

        // One entry is picked at random. If it is a plain file rather than a folder, listFiles
        // returns null and generation fails below.
        File biomeAlternativeDir = biomeAlternatives[random.nextInt(biomeAlternatives.length)];
        if (biomeAlternativeDir == null || !biomeAlternativeDir.exists()) {
            requestKingdomGenerationEventFailed(event);
            return;
        }

        File[] chosenFiles = biomeAlternativeDir.listFiles();
        if (chosenFiles == null) {
            requestKingdomGenerationEventFailed(event);
            return;
        }

        File region00 = null;
        File region01 = null;
        File region10 = null;
        File region11 = null;
        // Default spawn, used when no spawnpoint file is found; with several spawnpoint files the
        // last one in listing order wins.
        SerializableLocation spawn = new SerializableLocation(512D, 90D, 512D, "world");
        for (File chosenFile : chosenFiles) {
            String fileName = chosenFile.getName();
            if (fileName.equals("r.0.0.mca")) {
                region00 = chosenFile;
            } else if (fileName.equals("r.0.1.mca")) {
                region01 = chosenFile;
            } else if (fileName.equals("r.1.0.mca")) {
                region10 = chosenFile;
            } else if (fileName.equals("r.1.1.mca")) {
                region11 = chosenFile;
            } else if (FilenameUtils.getExtension(fileName).equals("spawnpoint")) {
                String baseName = FilenameUtils.getBaseName(fileName);
                String[] coordinates = baseName.split("\\.");
                if (coordinates.length == 3) {
                    spawn.x = Integer.parseInt(coordinates[0]);
                    spawn.y = Integer.parseInt(coordinates[1]);
                    spawn.z = Integer.parseInt(coordinates[2]);
                }
            }
        }

        // All four region templates must be present, giving a 2 by 2 block of regions.
        if (region00 == null || region01 == null || region10 == null || region11 == null) {
            requestKingdomGenerationEventFailed(event);
            return;
        }

        UUID uuid = UUID.randomUUID();
        // The origin z is the block z where this kingdom's region row begins: baseRegionZ times
        // 512 blocks per region. For kingdomIndex 0 that is -29899776; each next index moves 1024
        // blocks, the width of two regions.
        SerializableLocation origin = new SerializableLocation(0D, 0D, 1024L * event.kingdomIndex - 29899776L, "world");
        PKingdom pKingdom;
        // With no previous kingdom, or one that cannot be found, the new kingdom gets default
        // access flags and empty build-access, member and ban maps. Otherwise those flags and maps
        // are carried over from the previous kingdom.
        if (event.userPreviousKingdomUUID == null) {
            pKingdom = new PKingdom(uuid, origin, spawn, Plugin.instance.getServerID(), event.biome, 400.0, false, false, true, new HashMap<UUID, String>(), new HashMap<UUID, String>(), new HashMap<UUID, String>());
        } else {

            PKingdom previousKingdom = Plugin.instance.kingdomsManager.getKingdom(event.userPreviousKingdomUUID);
            if (previousKingdom != null) {
                pKingdom = new PKingdom(uuid, origin, spawn, Plugin.instance.getServerID(), event.biome, 400.0, previousKingdom.accessEveryone, previousKingdom.accessFriends, previousKingdom.accessMembers, previousKingdom.peopleWithBuildAccess, previousKingdom.members, previousKingdom.bannedUsers);
            } else {
                pKingdom = new PKingdom(uuid, origin, spawn, Plugin.instance.getServerID(), event.biome, 400.0, false, false, true, new HashMap<UUID, String>(), new HashMap<UUID, String>(), new HashMap<UUID, String>());
            }
        }

        File regionDir = new File(System.getProperty("user.dir") + "/world/region");
        Path reigonDirPath = regionDir.toPath();

        // Region files are named r.<x>.<z>.mca. For kingdomIndex 0 the base z is -58398, so the
        // templates become r.0.-58398, r.0.-58397, r.1.-58398 and r.1.-58397. Existing files at
        // those names are overwritten.
        long baseRegionZ = 2L * event.kingdomIndex - 58398L;
        try {
            Files.copy(region00.toPath(), reigonDirPath.resolve("r.0." + baseRegionZ + ".mca"), StandardCopyOption.REPLACE_EXISTING);
            Files.copy(region01.toPath(), reigonDirPath.resolve("r.0." + (baseRegionZ + 1L) + ".mca"), StandardCopyOption.REPLACE_EXISTING);
            Files.copy(region10.toPath(), reigonDirPath.resolve("r.1." + baseRegionZ + ".mca"), StandardCopyOption.REPLACE_EXISTING);
            Files.copy(region11.toPath(), reigonDirPath.resolve("r.1." + (baseRegionZ + 1L) + ".mca"), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException exception) {
            exception.printStackTrace();
            requestKingdomGenerationEventFailed(event);
            return;
        }

        try {
            // Waits one second after copying before registering; an interrupt only shortens the
            // wait and registration still follows.
            Thread.sleep(1000L);
        } catch (InterruptedException ignored) {

        }

        Plugin.instance.kingdomsManager.registerKingdom(pKingdom);
        event.respond(Plugin.instance, new SRequestKingdomGenerationEvent.Response(pKingdom, true));
    }

    private void requestKingdomGenerationEventFailed(SRequestKingdomGenerationEvent event) {
        // The failure response carries a blank kingdom so the response always has a kingdom
        // object.
        event.respond(Plugin.instance, new SRequestKingdomGenerationEvent.Response(new PKingdom(), false));
    }

    @RedisEventHandler
    public void onRequestModifyKingdomData(SModifyKingdomEvent event) {
        IKingdomsManager kingdomsManager = Plugin.instance.kingdomsManager;
        // Only kingdoms held on this server are changed; other servers receiving the same event do
        // their own update. No response is sent.
        if (kingdomsManager.isKingdomPresentLocally(event.uuid)) {
            PKingdom kingdom = kingdomsManager.getKingdomLocalOnly(event.uuid);
            event.modifications.applyTo(kingdom);
            // After the change, everyone inside the kingdom is rechecked against its updated
            // permissions, using the owner given in the event.
            kingdomsManager.checkEveryoneInKingdomHasPermissionToBeThereLocalOnly(kingdom.uuid, event.kingdomOwner);
        }
    }

    @RedisEventHandler
    public void onSendPlayerMessageEvent(SSendPlayerMessageEvent event) {
        Optional<Player> optPlayer = Sponge.getServer().getPlayer(event.player);
        optPlayer.ifPresent(player -> player.sendMessage(Text.of(event.message)));
        event.respond(Plugin.instance, true);
    }

    @RedisEventHandler
    public void onRequestTime(SRequestTimeEvent event) {
        // Answers with the world time read from the server's world, the value that onSyncTime sets
        // on other servers.
        long time = FMLCommonHandler.instance().getMinecraftServerInstance().func_130014_f_().func_72820_D();
        event.respond(Plugin.instance, time);
    }

    @RedisEventHandler
    public void onSyncTime(SSyncTimeEvent event) {
        FMLCommonHandler.instance().getMinecraftServerInstance().func_130014_f_().func_72877_b(event.worldTime); //setWorldTime
        event.respond(Plugin.instance, true);
    }

    @RedisEventHandler
    public void onBroadcastChatEvent(SBroadcastChatEvent event) {
        MessageChannel.TO_PLAYERS.send(Text.of(event.message));
        event.respond(Plugin.instance, true);
    }

    @RedisEventHandler
    public void onPlayerTeleportRequests(SPlayerTeleportRequestEvent event) {
        // Delivers a teleport request notice to the target player if they are on this server; the
        // response says whether they were found.
        Optional<Player> optPlayer = Sponge.getServer().getPlayer(event.to);
        if (!optPlayer.isPresent()) {
            event.respond(Plugin.instance, false);
            return;
        }

        optPlayer.get().sendMessage(Text.of(Plugin.instance.lang.tpaRequest.parse("player", Plugin.instance.networkUserManager.getName(event.from)).parse()));
        event.respond(Plugin.instance, true);
    }

    @RedisEventHandler
    public void onPlayerTransferEngineRequest(SPlayerTransferEvent event) {
        Optional<Player> optPlayer = Sponge.getServer().getPlayer(event.user);
        if (!optPlayer.isPresent()) {
            event.respond(Plugin.instance, false);
            return;
        }

        Player player = optPlayer.get();
        PUser user = Plugin.instance.userManager.getUserLocalOnly(event.user);
        PUser targetUser = Plugin.instance.userManager.getUserLocalOnly(event.targetUserUuid);

        // When both users' data is held here, the player is moved to the target player's location
        // on the server's main thread through a scheduled task.
        if (user != null && targetUser != null) {
            Task.builder().execute(() -> {
                player.setLocation(Sponge.getServer().getPlayer(event.targetUserUuid).get().getLocation());
            }).submit(Plugin.instance);
            return;
        }

        if (event.targetKingdomUuid != null) {
            PKingdom kingdom = Plugin.instance.kingdomsManager.getKingdom(event.targetKingdomUuid);
            if (kingdom != null) {
                // A banned user gets a red message through the network and no transfer happens.
                if (kingdom.isBannedUser(event.user)) {
                    new ESendPlayerMessageEvent(event.user, TextFormatting.RED + Plugin.instance.lang.bannedFromKingdom).send(Plugin.instance);
                    return;
                }

                // A kingdom hosted on this server is switched to locally. A cross-server transfer
                // is only used when the kingdom lives elsewhere or is unknown. A target player who
                // is not on this server counts as no target player.
                if (kingdom.serverId.equals(Plugin.instance.getServerID())) {
                    Player targetPlayer = event.targetUserUuid == null ? null : Sponge.getServer().getPlayer(event.targetUserUuid).orElse(null);
                    if (targetPlayer != null) {
                        SerializableLocation location = new SerializableLocation(targetPlayer.getLocation().getX(), targetPlayer.getLocation().getY(), targetPlayer.getLocation().getZ(), targetPlayer.getWorld().getName());
                        ((KingdomsManager) Plugin.instance.kingdomsManager).switchToKingdomOnSameServer(Plugin.instance.getUser(event.user), kingdom, location, true);
                    } else {
                        ((KingdomsManager) Plugin.instance.kingdomsManager).switchToKingdomOnSameServer(Plugin.instance.getUser(event.user), kingdom, null);
                    }
                    return;
                }
            }
        }

        // Fallback for every case not handled above: a cross-server transfer to the server named
        // in the event, carrying coords, target user and target kingdom for the receiving server
        // to resolve.
        Plugin.instance.userManager.transferUser((EntityPlayerMP) optPlayer.get(), event.to.id, new TargetLocation(event.targetCoords, event.targetUserUuid, event.targetKingdomUuid));
    }

    @RedisEventHandler
    public void onSendCommand(SSendCommandEvent event) {
        //Get the player and execute the command
        Optional<Player> player = Sponge.getServer().getPlayer(event.uuid);
        // The command runs inside a scheduled task on the main thread, as the console or as the
        // player depending on the event. Nothing runs if the player is not on this server, and the
        // response reports whether they were.
        player.ifPresent(value -> Task.builder().execute(t -> {
            Plugin.instance.log("Received the command '" + event.command + "' and executing.");
            Sponge.getCommandManager().process(event.executeAsConsole ? Sponge.getServer().getConsole() : value,
                    event.command);
        }).submit(Plugin.instance));
        event.respond(Plugin.instance, player.isPresent());
    }

    @RedisEventHandler
    public void onNetworkUserManagerSync(SSyncNetworkUsersEvent event) {
        // Replaces this server's network-user records with the full set sent in the event.
        Plugin.instance.networkUserManager.load(event.networkUsersData);
        event.respond(Plugin.instance, true);
    }

}
