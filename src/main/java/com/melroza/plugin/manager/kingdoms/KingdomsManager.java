/*
 * Tracks which kingdom each player on this server is in, and holds the kingdoms this server owns
 * in memory. playerJoinIntoKingdom and playerLeave keep two maps in step: one from player to
 * kingdom, and one from kingdom to its players. Joining also sends the kingdom's world border,
 * right away or on the player's next connect through onPlayerJoinServer. Kingdom reads and
 * modifications use the local copy when there is one, and otherwise go out as events. A repeating
 * task started in the constructor pulls players back inside their kingdom's border, and access
 * changes send players who lost visit rights to spawn and later kick them.
 */
package com.melroza.plugin.manager.kingdoms;

import com.melroza.common.dto.data.generic.SerializableLocation;
import com.melroza.common.dto.data.kingdom.KingdomDataModifications;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.dto.redis.kingdom.EModifyKingdomEvent;
import com.melroza.common.dto.redis.kingdom.ERequestKingdomDataEvent;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.util.LocationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextFormatting;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.scheduler.Task;
import org.spongepowered.api.text.Text;
import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.WorldBorder;

public class KingdomsManager implements IKingdomsManager {

    /**
     * Maps a player UUID to the UUID of the kingdom they are in; a player missing from this map is
     * in no kingdom.
     */
    private final Map<UUID, UUID> playerCurrentKingdomsIn = Collections.synchronizedMap(new HashMap<>());
    /**
     * Maps a kingdom UUID to the players inside it, the reverse of playerCurrentKingdomsIn;
     * playerLeave removes a player from both maps together.
     */
    private final Map<UUID, List<UUID>> playersInKingdoms = Collections.synchronizedMap(new HashMap<>());

    /**
     * Holds borders built for players who were offline when they were joined into a kingdom, until
     * they next connect.
     */
    private final Map<UUID, WorldBorder> pendingWorldborderPackets = new HashMap<>();

    /**
     * Holds the kingdoms this server keeps, keyed by kingdom UUID; only these count as present
     * locally in every lookup here.
     */
    public Map<UUID, PKingdom> localKingdoms = Collections.synchronizedMap(new HashMap<UUID, PKingdom>());

    public KingdomsManager() {
        // Runs the border check every 40 ticks, the first time after 40 ticks.
        Task.builder().execute(this::checkPlayersInsideBorder).delayTicks(40).intervalTicks(40).submit(Plugin.instance);
    }

    @Override
    public void registerKingdom(PKingdom kingdom) {
        localKingdoms.put(kingdom.uuid, kingdom);
    }

    @Override
    public PKingdom getKingdom(UUID uuid) {
        // A local kingdom is returned directly; any other UUID is fetched with an
        // ERequestKingdomDataEvent, and the kingdom in its response is returned.
        if (localKingdoms.containsKey(uuid)) return localKingdoms.get(uuid);
        return new ERequestKingdomDataEvent(uuid).sendAndWait(Plugin.instance).getResponse().kingdom;
    }

    @Override
    public PKingdom getKingdomLocalOnly(UUID uuid) {
        return localKingdoms.get(uuid);
    }

    @Override
    public boolean isKingdomPresentLocally(UUID uuid) {
        return localKingdoms.containsKey(uuid);
    }

    @Override
    public void modifyKingdom(UUID uuid, KingdomDataModifications modifications, PUser kingdomOwner) {
        // The event is sent in both branches; notifyOwningServer is false once the change was
        // applied here, and true when this server does not hold the kingdom.
        boolean notifyOwningServer = true;
        if (this.isKingdomPresentLocally(uuid)) {
            modifications.applyTo(localKingdoms.get(uuid));
            // Rechecks access after applying the change, so players whose visit rights it removed
            // are sent out.
            this.checkEveryoneInKingdomHasPermissionToBeThereLocalOnly(uuid, kingdomOwner);
            notifyOwningServer = false;
        }
        new EModifyKingdomEvent(uuid, modifications, notifyOwningServer, kingdomOwner).send(Plugin.instance);
    }

    @Override
    public boolean modifyKingdomRespond(UUID uuid, KingdomDataModifications modifications, PUser kingdomOwner) {
        // Uses the same local-apply path as modifyKingdom, but returns the response of the event
        // as the success flag.
        boolean notifyOwningServer = true;
        if (this.isKingdomPresentLocally(uuid)) {
            modifications.applyTo(localKingdoms.get(uuid));
            this.checkEveryoneInKingdomHasPermissionToBeThereLocalOnly(uuid, kingdomOwner);
            notifyOwningServer = false;
        }
        return new EModifyKingdomEvent(uuid, modifications, notifyOwningServer, kingdomOwner).sendAndWait(Plugin.instance).getResponse();
    }

    @Override
    public boolean isPlayerInAKingdom(UUID player) {
        return playerCurrentKingdomsIn.containsKey(player);
    }

    @Override
    public boolean isPlayerInHomeKingdom(PUser user) {
        if (user == null) return false;
        // If both values are null, a user who is in no kingdom and has no home kingdom also counts
        // as at home.
        return Objects.equals(playerCurrentKingdomsIn.get(user.getUUID()), user.kingdomUuid);
    }

    @Override
    public UUID getKingdomPlayerIsIn(UUID player) {
        return playerCurrentKingdomsIn.get(player);
    }

    @Override
    public List<UUID> getPlayersInKingdom(UUID kingdomUUID) {
        // An unknown kingdom gives an empty list instead of null.
        return playersInKingdoms.getOrDefault(kingdomUUID, Collections.emptyList());
    }

    @Override
    public void checkEveryoneInKingdomHasPermissionToBeThereLocalOnly(UUID kingdomUUID, PUser kingdomOwner) {
        PKingdom kingdom = getKingdomLocalOnly(kingdomUUID);
        // Kingdoms not held here, and kingdoms open to everyone, need no check.
        if (kingdom == null) return;
        if (kingdom.accessEveryone) return;
        for (UUID playerUUID : this.getPlayersInKingdom(kingdomUUID)) {
            Optional<Player> optPlayer = Sponge.getServer().getPlayer(playerUUID);
            if (!optPlayer.isPresent()) continue;
            Player player = optPlayer.get();
            // Players with this permission, players without a local user record and players with
            // visit access are left in place.
            if (player.hasPermission("kingdoms-plugin.visit_any_kingdom")) continue;
            PUser user = Plugin.instance.userManager.getUserLocalOnly(playerUUID);
            if (user == null) continue;
            if (kingdom.playerHasVisitAccess(user, kingdomOwner)) continue;
            player.sendMessage(Text.of(TextFormatting.RED + "You no longer have visit access to this kingdom! Sending you to spawn..."));
            // Sends the player to spawn in its own task. After 300 ticks the player is kicked only
            // if getKingdomPlayerIsIn still returns this kingdom, so a player who has since left
            // or switched kingdom stays online.
            Task.builder().execute(() ->
                    Sponge.getCommandManager().process(player, "spawn")
            ).submit(Plugin.instance);
            Task.builder().execute(() -> {
                if (kingdomUUID.equals(getKingdomPlayerIsIn(playerUUID))) {
                    Optional<Player> optPlayer2 = Sponge.getServer().getPlayer(playerUUID);
                    if (!optPlayer2.isPresent()) return;
                    optPlayer2.get().kick(Text.of(TextFormatting.RED + "Your access to this kingdom was revoked so you were kicked. You can join back onto the MelroZa network now."));
                }
            }).delayTicks(300).submit(Plugin.instance);
        }
    }

    @Override
    public void playerJoinIntoKingdom(UUID uuid, UUID kingdomUUID) {
        // Only kingdoms held by this server can be joined; for any other kingdom nothing is
        // recorded.
        if (!this.isKingdomPresentLocally(kingdomUUID)) return;
        // Leaves any earlier kingdom first, so the player is listed in one kingdom, once.
        this.playerLeave(uuid);
        playerCurrentKingdomsIn.put(uuid, kingdomUUID);
        playersInKingdoms.computeIfAbsent(kingdomUUID, k -> new ArrayList<>())
                .add(uuid);
        PKingdom kingdom = this.getKingdomLocalOnly(kingdomUUID);
        // Centres the border 512 blocks from the kingdom origin on both x and z, with the
        // kingdom's border size as its diameter. For example, an origin at x 1024, z 0 gives a
        // centre at 1536, 512.
        WorldBorder worldBorder = WorldBorder.builder().center(kingdom.origin.x + 512, kingdom.origin.z + 512).diameter(kingdom.borderSize).build();
        Optional<Player> optPlayer = Sponge.getServer().getPlayer(uuid);
        if (optPlayer.isPresent()) {
            // A player who is online now gets the border in a scheduled task with zero delay.
            Task.builder().execute(() -> {
                optPlayer.get().setWorldBorder(worldBorder, Sponge.getCauseStackManager().getCurrentCause());
            }).delayTicks(0).submit(Plugin.instance);
        } else {
            // player not online yet, border is applied once they join
            pendingWorldborderPackets.put(uuid, worldBorder);
        }
    }

    @Override
    public void onPlayerJoinServer(EntityPlayerMP player) {
        // Only acts on a border left by playerJoinIntoKingdom while the player was offline, and
        // applies it once.
        if (pendingWorldborderPackets.containsKey(player.func_110124_au())) {
            Optional<Player> optPlayer = Sponge.getServer().getPlayer(player.func_110124_au());
            optPlayer.get().setWorldBorder(
                    pendingWorldborderPackets.remove(player.func_110124_au()),
                    Sponge.getCauseStackManager().getCurrentCause()
            );
        }
    }

    @Override
    public void playerLeave(UUID player) {
        // Removing the player from playerCurrentKingdomsIn returns the kingdom to drop them from;
        // a player in no kingdom leaves both maps untouched.
        UUID kingdomUUID = playerCurrentKingdomsIn.remove(player);
        if (kingdomUUID != null)
            playersInKingdoms.getOrDefault(kingdomUUID, Collections.emptyList())
                    .remove(player);
    }

    @Override
    public void checkPlayersInsideBorder() {
        for (Map.Entry<UUID, UUID> entry : playerCurrentKingdomsIn.entrySet()) {
            Optional<Player> optPlayer = Sponge.getServer().getPlayer(entry.getKey());
            // Skips players who are offline and players whose kingdom is not held here.
            if (optPlayer.isPresent() && isKingdomPresentLocally(entry.getValue())) {
                Player player = optPlayer.get();
                PKingdom kingdom = getKingdomLocalOnly(entry.getValue());
                if (kingdom.isOutside(player.getPosition().getX(), player.getPosition().getZ())) {
                    // A player outside the border is taken off any vehicle and moved to a safe
                    // spot near the kingdom's absolute spawn, then told why.
                    SerializableLocation safeLoc = LocationUtils.getSafeSpawnPoint(player.getWorld(), kingdom.getAbsoluteSpawn());
                    if (player.getVehicle().isPresent())
                        player.setVehicle(null);
                    player.setLocation(LocationUtils.toSpongeLocation(safeLoc, player.getWorld()));
                    player.sendMessage(Text.of(Plugin.instance.lang.teleportedBackWithinBorder));
                }
            }
        }
    }

    /**
     * Decides whether protected actions are blocked for this player. It returns false at home or
     * outside any kingdom, and true in a kingdom not held here; in any other kingdom it returns
     * true only when the player lacks build access.
     */
    public boolean isPlayerInProtectedKingdom(UUID player) {
        // The user may be null when it is not loaded locally; isPlayerInHomeKingdom then returns
        // false, and the kingdom checks below decide.
        PUser user = Plugin.instance.userManager.getUserLocalOnly(player);
        if (this.isPlayerInHomeKingdom(user))
            return false;
        if (this.isPlayerInAKingdom(player)) {
            UUID kingdomUUID = this.getKingdomPlayerIsIn(player);
            PKingdom kingdom = this.getKingdomLocalOnly(kingdomUUID);
            if (kingdom == null) return true; // in a kingdom that isn't present locally
            return !kingdom.playerHasBuildAccess(player);
        }
        return false;
    }

    /**
     * Treats the location as an offset from the target kingdom's origin.
     */
    public void switchToKingdomOnSameServer(PUser user, PKingdom targetKingdom, SerializableLocation originOffset) {
        this.switchToKingdomOnSameServer(user, targetKingdom, originOffset, false);
    }

    /**
     * The player must be online on this server, because the Optional from getPlayer is read
     * without a check.
     */
    public void switchToKingdomOnSameServer(PUser user, PKingdom targetKingdom, SerializableLocation location, boolean exact) {
        Player player = Sponge.getServer().getPlayer(user.uuid).get();
        if (this.isPlayerInAKingdom(player.getUniqueId())) {
            UUID currentKingdomUUID = this.getKingdomPlayerIsIn(player.getUniqueId());
            PKingdom currentKingdom = this.getKingdomLocalOnly(currentKingdomUUID);
            if (currentKingdom != null) {
                // Stores where the player left the current kingdom, relative to its origin;
                // standing at x 1100 in a kingdom whose origin x is 1024 stores x 76.
                user.kingdomLogoutLocations.put(currentKingdomUUID, new SerializableLocation(player.getPosition().getX() - currentKingdom.origin.x, player.getPosition().getY() - currentKingdom.origin.y, player.getPosition().getZ() - currentKingdom.origin.z, currentKingdom.origin.world));
            }
        }
        // Joins the kingdom and teleports in a scheduled task. With exact set, the location is
        // used as absolute coordinates; otherwise it is added to the target origin. A null target
        // falls back to a safe spot near the kingdom's spawn.
        Task.builder().execute(() -> {
            this.playerJoinIntoKingdom(user.uuid, targetKingdom.uuid);
            SerializableLocation targetLocation = exact ? location : targetKingdom.origin.add(location);
            if (targetLocation != null)
                player.setLocation(new Location(player.getWorld(), targetLocation.x, targetLocation.y, targetLocation.z));
            else {
                SerializableLocation loc = LocationUtils.getSafeSpawnPoint(player.getWorld(), targetKingdom.getAbsoluteSpawn());
                player.setLocation(new Location(player.getWorld(), loc.x, loc.y, loc.z));
            }
        }).submit(Plugin.instance);
    }
}
