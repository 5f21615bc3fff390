/*
 * Sponge event listeners that enforce server rules for players and keep their data consistent when
 * the server stops. The constructor registers the instance with Sponge's event manager, and also
 * with the ProtocolService event bus when that service is provided, so constructing it once
 * activates every handler. Every handler reads config, managers and user state from the shared
 * plugin `instance`. Shutdown relies on `UserManager` saving a user before unregistering it,
 * because a save looks the user up in the cache.
 */
package com.melroza.plugin.manager;

import com.flowpowered.math.vector.Vector3d;
import com.ichorpowered.protocolcontrol.service.ProtocolService;
import com.pixelmongenerations.common.entity.npcs.EntityNPC;
import com.melroza.common.dto.data.generic.SerializableLocation;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.redis.network_users.EPlayerLeaveNetworkEvent;
import com.melroza.plugin.event.InventoryChangeEvent;
import com.melroza.plugin.manager.kingdoms.IKingdomsManager;
import com.melroza.plugin.util.LocationUtils;
import com.melroza.melroza.core.mc_registry.item.impl.PreEnchantedBookItem;
import com.melroza.melroza.core.network.packet.client.gui.SetItemStackOnCursor;
import com.melroza.melroza.core.util.EnchantUtils;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.network.ServerStatusResponse;
import net.minecraft.util.text.TextFormatting;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.entity.Transform;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.event.Listener;
import org.spongepowered.api.event.action.FishingEvent;
import org.spongepowered.api.event.entity.living.humanoid.player.RespawnPlayerEvent;
import org.spongepowered.api.event.filter.cause.Root;
import org.spongepowered.api.event.game.state.GameStoppingServerEvent;
import org.spongepowered.api.event.item.inventory.DropItemEvent;
import org.spongepowered.api.event.network.ClientConnectionEvent;
import org.spongepowered.api.event.server.ClientPingServerEvent;
import org.spongepowered.api.text.Text;

import static com.melroza.plugin.Plugin.instance;

public class SpongeEventManager {

    public SpongeEventManager() {
        // Every `@Listener` method below becomes live once this runs, under the plugin instance as
        // owner.
        Sponge.getEventManager().registerListeners(instance, this);

        // register the listener
        final Optional<ProtocolService> optProtocolService = Sponge.getServiceManager().provide(ProtocolService.class);
        // The service is optional, so without it no protocol events are registered and
        // construction still succeeds.
        if (optProtocolService.isPresent()) {
            final ProtocolService protocolService = optProtocolService.get();
            protocolService.events().register(this);
        }
    }

    @Listener
    public void onPlayerJoin(ClientConnectionEvent.Join e) {
        // Only the broadcast join message is suppressed; the join itself proceeds.
        e.setMessageCancelled(true);
    }

    @Listener
    public void onPlayerQuit(ClientConnectionEvent.Disconnect e) {
        e.setMessageCancelled(true);
    }

    @Listener
    public void onFishingRodReel(FishingEvent.HookEntity event) {
        // Hooking a Pixelmon NPC with a fishing rod is cancelled; hooking other entities is left
        // alone.
        if (event.getTargetEntity() instanceof EntityNPC) {
            event.setCancelled(true);
        }
    }

    @Listener
    public void onItemDrop(DropItemEvent event, @Root Player player) {
        // `@Root Player` means this runs only when a player is the root cause, and the ban applies
        // only on the SPAWN server type, with the permission as a bypass.
        if (instance.config.serverType.equals(ServerType.SPAWN) && !player.hasPermission("kingdoms-plugin.spawn_drop_items")) {
            event.setCancelled(true);
            player.sendMessage(Text.of(TextFormatting.RED + "Dropping items in this world is disabled!"));
        }
    }

    @Listener
    public void onPlayerRespawn(RespawnPlayerEvent e) {
        IKingdomsManager kingdomsManager = instance.kingdomsManager;

        // A respawn away from a bed always goes to a safe point near the kingdom's absolute spawn.
        // A bed respawn moves only when the bed lies outside the kingdom by X/Z. The new Transform
        // gets only extent and position, so the old rotation is not carried over.
        if (kingdomsManager.isPlayerInAKingdom(e.getOriginalPlayer().getUniqueId())) {
            UUID kingdomUUID = kingdomsManager.getKingdomPlayerIsIn(e.getOriginalPlayer().getUniqueId());
            PKingdom kingdom = kingdomsManager.getKingdomLocalOnly(kingdomUUID);
            if (!e.isBedSpawn()) {
                SerializableLocation loc = LocationUtils.getSafeSpawnPoint(e.getToTransform().getExtent(), kingdom.getAbsoluteSpawn());
                e.setToTransform(new Transform<>(e.getToTransform().getExtent(), new Vector3d(loc.x, loc.y, loc.z)));
            } else if (kingdom.isOutside(e.getToTransform().getPosition().getX(), e.getToTransform().getPosition().getZ())) {
                SerializableLocation loc = LocationUtils.getSafeSpawnPoint(e.getToTransform().getExtent(), kingdom.getAbsoluteSpawn());
                e.setToTransform(new Transform<>(e.getToTransform().getExtent(), new Vector3d(loc.x, loc.y, loc.z)));
            }
        }
    }

    @Listener
    public void onServerListPing(ClientPingServerEvent e) {
        // Only GHOST servers rewrite the ping response; the others keep the default player counts.
        if (instance.config.serverType != ServerType.GHOST) return;

        ServerStatusResponse serverStatusResponse = (ServerStatusResponse) e.getResponse();

        int onlinePlayers = instance.networkUserManager.getPlayerCount();

        // The status response gets a Players record with a fixed maximum of 1000 and the
        // network-wide count from `networkUserManager`, not the local count.
        serverStatusResponse.func_151319_a(new ServerStatusResponse.Players(1000, onlinePlayers));
    }

    @Listener
    public void onGameStopping(GameStoppingServerEvent e) {
        // Every online player is announced as leaving the network. Non-ghost servers then save
        // with clearData true and unregister, which cancels the periodic save task. Saving must
        // come first, since `saveUserToEngine` returns early once the user is gone from the cache.
        for (Player player : Sponge.getServer().getOnlinePlayers()) {
            UUID uuid = player.getUniqueId();
            new EPlayerLeaveNetworkEvent(uuid).send(instance);
            if (instance.config.serverType.equals(ServerType.GHOST)) continue;
            instance.userManager.saveUserToEngine(uuid, true);
            instance.userManager.unregisterUser(uuid);
        }
    }

    @Listener
    public void onInventoryChange(InventoryChangeEvent event) {
        for (InventoryChangeEvent.Change change : event.changes) {
            // Only changes that switch the item in a slot are considered.
            if (!change.isItemSwitch()) continue;

            ItemStack after = change.after;
            ItemStack before = change.before;

            if (!(after.func_77973_b() instanceof PreEnchantedBookItem)) continue;
            PreEnchantedBookItem enchantedBook = (PreEnchantedBookItem) after.func_77973_b();

            // The book's enchantment check is run against the previous stack, and the change is
            // skipped unless it passes.
            if (!enchantedBook.getEnchantment().func_92089_a(before)) continue;

            EntityPlayerMP playerMP = (EntityPlayerMP) event.player;
            // Each level found on the book is applied to the previous stack using the book's own
            // enchantment. Then a cursor packet is sent and the slot at `change.index` is written
            // back with the enchanted previous stack.
            EnchantUtils.getEnchants(after).forEach((enchant, level) -> before.func_77966_a(enchantedBook.getEnchantment(), level));
            new SetItemStackOnCursor(ItemStack.field_190927_a).send(playerMP);
            playerMP.field_71071_by.func_70299_a(change.index, before);
        }
    }

}
