/*
 * Keeps a cache of `LocalUser` records keyed by UUID, each paired with a repeating task that saves
 * it to the engine, and keeps the two maps in step through `registerUser` and `unregisterUser`. On
 * a cache miss, reads fall back to a blocking request sent as a Redis event. Transfers get a
 * target server from the engine, then mark the player in
 * `forgeEventManager.playersTransferringAway` before sending a Pixelmon `TransferPacket`. Ghost
 * servers add the mark directly; other servers go through a transfer save that adds it. Once a
 * player is marked, every later save for them is refused, so the transfer save is their last one.
 * Messages go straight to a player online here and otherwise out as a network event.
 */
package com.melroza.plugin.manager;

import com.pixelmongenerations.core.Pixelmon;
import com.pixelmongenerations.core.network.packetHandlers.TransferPacket;
import com.melroza.common.dto.data.generic.SerializableLocation;
import com.melroza.common.dto.data.generic.TargetLocation;
import com.melroza.common.dto.data.server.ServerData;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.dto.redis.chat.ESendPlayerMessageEvent;
import com.melroza.common.dto.redis.transferring.PlayerLoadTransferRequestEvent;
import com.melroza.common.dto.redis.transferring.PlayerTransferRequestEvent;
import com.melroza.common.dto.redis.transferring.SPlayerPingServerEvent;
import com.melroza.common.dto.redis.user.ERequestUserDataEvent;
import com.melroza.common.dto.redis.user.ESaveUserEvent;
import com.melroza.plugin.dto.LocalUser;
import com.melroza.plugin.manager.kingdoms.IKingdomsManager;
import com.melroza.plugin.util.SerializeUserUtils;

import dev.lightdream.messagebuilder.MessageBuilder;
import dev.lightdream.redismanager.dto.RedisResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentString;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.Sponge;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.scheduler.Task;
import org.spongepowered.api.text.Text;

import static com.melroza.plugin.Plugin.instance;

@SuppressWarnings("OptionalGetWithoutIsPresent")
public class UserManager {
    /**
     * Public and read directly by other code. The synchronized wrapper guards each single call,
     * but a containsKey followed by get is still two separate calls.
     */
    public final Map<UUID, LocalUser> localUsers = Collections.synchronizedMap(new HashMap<>());
    private final Map<UUID, Task> saveToEngineTasks = Collections.synchronizedMap(new HashMap<>());

    public void registerUser(LocalUser user) {
        localUsers.put(user.uuid, user);
        // The first save runs after 6000 ticks and then repeats every 6000 ticks, which is five
        // minutes at 20 ticks per second. It uses clearData false, so the player's data stays in
        // place.
        saveToEngineTasks.put(user.uuid, Task.builder().execute(() -> saveUserToEngine(user.uuid, false)).delayTicks(6000L).intervalTicks(6000L).submit(instance));
    }

    public void registerUser(PUser user) {
        registerUser(new LocalUser(user));
    }

    public void unregisterUser(UUID player) {
        localUsers.remove(player);

        // `remove` returns null for a UUID that was never registered; otherwise cancelling stops
        // the periodic saves.
        Task task = saveToEngineTasks.remove(player);
        if (task != null) task.cancel();
    }

    @NotNull
    public LocalUser getUser(UUID uuid) {
        // On a cache miss this blocks on an engine request. The result is cached, with its save
        // task, only for a player online here; anyone else gets the fetched copy uncached.
        if (localUsers.containsKey(uuid)) return localUsers.get(uuid);

        PUser user = new ERequestUserDataEvent(uuid).sendAndWait(instance).getResponse();
        LocalUser localUser = new LocalUser(user);

        // Only players online here are cached, because caching also starts a save task, and
        // `saveUserToEngine` does nothing for an offline player.
        if (Sponge.getServer().getPlayer(uuid).isPresent()) registerUser(localUser);

        return localUser;
    }

    public boolean isPlayerOnlineLocally(UUID uuid) {
        // This tests cache membership, not Sponge's online state.
        return localUsers.containsKey(uuid);
    }

    /**
     * Gets a user from the local cache, or requests it from the engine server.
     *
     * @param player to fetch data about
     * @return the player's user data
     */
    @NotNull
    public PUser getUser(Player player) {
        return getUser(player.getUniqueId());
    }

    /**
     * Returns null on a miss and never contacts the engine.
     */
    public PUser getUserLocalOnly(UUID uuid) {
        return localUsers.get(uuid);
    }

    @NotNull
    public PUser getUser(EntityPlayerMP entityPlayerMP) {
        // The overload resolves to `getUser(UUID)`, so the cache-then-engine lookup is the same.
        return getUser(entityPlayerMP.func_110124_au());
    }

    @NotNull
    public PlayerTransferRequestEvent.Response transferUser(EntityPlayerMP player, String targetServerId, TargetLocation targetLocation) {
        // First the target is pinged with the user. A timeout yields the transfer-timeout text,
        // and a refusal yields the not-permitted text; neither sends any transfer request.
        final PUser user = getUser(player);

        SPlayerPingServerEvent event = new SPlayerPingServerEvent(targetServerId, user);
        RedisResponse<Boolean> r = event.sendAndWait(instance);

        if (r.hasTimeout()) {
            return new PlayerTransferRequestEvent.Response(null, instance.lang.transferTimeout);
        } else if (!r.getResponse()) {
            return new PlayerTransferRequestEvent.Response(null, instance.lang.notPermitted);
        }

        PlayerTransferRequestEvent.Response response = new PlayerTransferRequestEvent(user, targetServerId, targetLocation)
            .sendAndWait(instance).getResponse();

        if (response == null) {
            return new PlayerTransferRequestEvent.Response(null, instance.lang.transferTimeout);
        }

        // A refusal (no serverData) is shown to the player here, unlike the load-transfer overload
        // below, which leaves that to the caller.
        if (response.serverData == null) {
            player.func_145747_a(new TextComponentString(response.message));
            return response;
        }

        // Both branches leave the UUID marked. The non-ghost branch adds the mark inside
        // `saveUserToEngine` before serializing with clearData true, but only when the user is
        // cached and online.
        if (instance.config.serverType.equals(ServerType.GHOST)) {
            instance.forgeEventManager.playersTransferringAway.add(player.func_110124_au());
        } else {
            instance.userManager.saveUserToEngine(player.func_110124_au(), true, true);
        }

        // The packet carries the target id and connection string and goes to the client over
        // Pixelmon's network channel.
        TransferPacket transferPacket = new TransferPacket(response.serverData.id, response.serverData.getConnectionString());
        Pixelmon.NETWORK.sendTo(transferPacket, player);

        return response;
    }

    /**
     * Skips the ping and the engine request and goes straight to the same mark-then-send steps, so
     * the caller must already hold valid serverData.
     */
    public void forceTransfer(EntityPlayerMP player, ServerData serverData) {
        if (instance.config.serverType.equals(ServerType.GHOST)) {
            instance.forgeEventManager.playersTransferringAway.add(player.func_110124_au());
        } else {
            instance.userManager.saveUserToEngine(player.func_110124_au(), true, true);
        }

        TransferPacket transferPacket = new TransferPacket(serverData.id, serverData.getConnectionString());
        Pixelmon.NETWORK.sendTo(transferPacket, player);
    }

    @NotNull
    public PlayerLoadTransferRequestEvent.Response transferUser(EntityPlayerMP player, ServerType serverType) {
        final PUser user = getUser(player);

        final PlayerLoadTransferRequestEvent.Response response = new PlayerLoadTransferRequestEvent(user, serverType)
            .sendAndWait(instance).getResponse();

        // No answer, or a refusal (no serverData, the engine's message), leaves the player here
        // unmarked; the caller shows the message.
        if (response == null) {
            return new PlayerLoadTransferRequestEvent.Response(null, instance.lang.transferTimeout);
        } else if (response.serverData == null) {
            return response;
        }

        if (instance.config.serverType.equals(ServerType.GHOST)) {
            instance.forgeEventManager.playersTransferringAway.add(player.func_110124_au());
        } else {
            instance.userManager.saveUserToEngine(player.func_110124_au(), true, true);
        }

        final TransferPacket transferPacket = new TransferPacket(response.serverData.id, response.serverData.getConnectionString());
        Pixelmon.NETWORK.sendTo(transferPacket, player);

        return response;
    }

    public void sendUserMessage(UUID player, String message) {
        // Delivered directly only when the player is cached and Sponge still finds them. In every
        // other case, including cached but not found, the message goes out as a network event.
        if (isPlayerOnlineLocally(player)) {
            Optional<Player> optPlayer = Sponge.getServer().getPlayer(player);
            if (optPlayer.isPresent()) {
                optPlayer.get().sendMessage(Text.of(message));
                return;
            }
        }

        new ESendPlayerMessageEvent(player, message).send(instance);
    }

    public void saveUserToEngine(UUID uuid, boolean clearData) {
        // This overload saves without adding the transfer mark.
        saveUserToEngine(uuid, clearData, false);
    }

    public void saveUserToEngine(UUID uuid, boolean clearData, boolean transfer) {
        PUser user = localUsers.get(uuid);

        if (user == null) return;

        // This guard turns later saves into no-ops after a transfer, whether from the periodic
        // task or from shutdown.
        if (instance.forgeEventManager.playersTransferringAway.contains(uuid)) {
            System.out.println("Attempted save while player was trying to transfer away for '" + uuid + "'!");
            return;
        }

        Optional<Player> optPlayer = Sponge.getServer().getPlayer(uuid);

        if (!optPlayer.isPresent()) return;

        EntityPlayerMP player = (EntityPlayerMP) optPlayer.get();

        // The mark is set before serializing, so it remains even if serializing or the engine save
        // fails.
        if (transfer) instance.forgeEventManager.playersTransferringAway.add(uuid);

        try {
            SerializeUserUtils.serializeUser(user, player, clearData);

            IKingdomsManager kingdomsManager = instance.kingdomsManager;
            // The logout location is stored relative to the kingdom origin. For example, a player
            // at x=130 with origin x=100 is stored as 30, alongside the origin's world.
            if (kingdomsManager.isPlayerInAKingdom(player.func_110124_au())) {
                UUID kingdomUUID = kingdomsManager.getKingdomPlayerIsIn(player.func_110124_au());
                PKingdom kingdom = kingdomsManager.getKingdomLocalOnly(kingdomUUID);
                if (kingdom != null) {
                    user.kingdomLogoutLocations.put(kingdomUUID, new SerializableLocation(
                        player.field_70165_t - kingdom.origin.x, player.field_70163_u - kingdom.origin.y,
                        player.field_70161_v - kingdom.origin.z, kingdom.origin.world
                    ));
                }
            }

            // This is the first attempt; a null response means no answer arrived.
            Boolean response = new ESaveUserEvent(user).sendAndWait(instance).getResponse();

            // Up to three tries in all; an unconfirmed save ends in the failure report below.
            for (int tries = 1; tries < 3 && (response == null || !response); tries++) response = new ESaveUserEvent(user).sendAndWait(instance).getResponse();
            if (response == null || !response) throw new IllegalStateException("The engine did not confirm the save");

        } catch (Exception e) {
            System.out.println("Exception while saving user to the engine for " + player.func_70005_c_() + "/" + uuid + "!");
            System.out.println(user.vanillaPlayerData);
            e.printStackTrace();
        }
    }

    public int getMaxHomes(Player player) {
        final MessageBuilder basePermission = new MessageBuilder("pixelmon.homes.max.%max%");

        // Counts down from 45 and returns the first granted node, so the highest wins. For
        // example, a player with both max.3 and max.10 gets 10. Nodes above 45 are never found,
        // and no node at all yields 0.
        for (int i = 45; i >= 1; i--) {
            if (player.hasPermission(basePermission.parse("max", i).parse())) return i;
        }
        return 0;
    }


}
