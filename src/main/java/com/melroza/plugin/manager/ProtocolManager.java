/*
 * Filters outgoing tab-list removal packets through the ProtocolService packet events. When no
 * ProtocolService is provided, the constructor returns without registering, and no packet is
 * filtered.
 */
package com.melroza.plugin.manager;

import com.ichorpowered.protocolcontrol.event.PacketEvent;
import com.ichorpowered.protocolcontrol.lib.kyori.event.method.annotation.Subscribe;
import com.ichorpowered.protocolcontrol.service.ProtocolService;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.play.server.SPacketPlayerListItem;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

import org.spongepowered.api.Sponge;

public class ProtocolManager {

    public ProtocolManager() {
        Optional<ProtocolService> optProtocolService = Sponge.getServiceManager().provide(ProtocolService.class);
        if (!optProtocolService.isPresent()) return;
        ProtocolService protocolService = optProtocolService.get();
        protocolService.events().register(this);
    }

    @Subscribe
    public void onPlayerListItemPacket(PacketEvent<SPacketPlayerListItem> event) {
        SPacketPlayerListItem packet = event.packet();

        //Only let tablist removals through for entries named "thisWontBeUsed"; drop the packet if none remain
        if (ObfuscationReflectionHelper.getPrivateValue(SPacketPlayerListItem.class, packet, "field_179770_a") == SPacketPlayerListItem.Action.REMOVE_PLAYER) {
            // This is the packet's own list, so removing from it changes what the client receives.
            List<SPacketPlayerListItem.AddPlayerData> entries = ObfuscationReflectionHelper.getPrivateValue(SPacketPlayerListItem.class, packet, "field_179769_b");
            List<SPacketPlayerListItem.AddPlayerData> toRemove = new ArrayList<>();
            for (SPacketPlayerListItem.AddPlayerData entry : entries) {
                if (!entry.func_179962_a().getName().equals("thisWontBeUsed")) {
                    toRemove.add(entry);
                }
            }
            // With three entries of which one is named "thisWontBeUsed", two are removed and the
            // packet goes out with one. With no such entry, or an empty list (0 equals 0), the
            // packet is cancelled.
            if (toRemove.size() == entries.size()) {
                event.cancel(true);
            } else {
                for (SPacketPlayerListItem.AddPlayerData entry : toRemove) {
                    entries.remove(entry);
                }
            }
        }
    }
}
