/*
 * Shows the navigation hub: four buttons with tooltips for spawn, kingdom, resource worlds and
 * homes, plus a locked regions image that has a tooltip but no button. Each teleport handler runs
 * in a Task. It first calls func_71053_j, then compares config.serverType with its destination
 * and, on a match, sends alreadyInWorld. Otherwise it passes a command string for that player. The
 * kingdom handler sends players without a kingdom to KingdomsBiomeSelectGUI, and the homes button
 * opens HomesGUI.
 */
package com.melroza.plugin.gui.impl;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PUser;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.gui.GUI;
import com.melroza.plugin.manager.kingdoms.IKingdomsManager;
import com.melroza.melroza.core.util.NetworkUtils;

import dev.lightdream.customgui.dto.GUIElement;
import dev.lightdream.customgui.dto.RenderPoint;
import dev.lightdream.customgui.dto.network.NetworkButton;
import dev.lightdream.customgui.dto.network.NetworkImage;
import dev.lightdream.customgui.dto.network.NetworkTooltip;
import dev.lightdream.customgui.manager.PacketManager;
import dev.lightdream.customgui.network.OpenGUIPacket;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;

import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.scheduler.Task;
import org.spongepowered.api.text.Text;

public class NavigationGUI extends GUI {

    public NavigationGUI(Player player) {
        super(
                Arrays.asList(
                        new NetworkImage("textures/gui/navigation/navigation.png", 1, new GUIElement(0, 0, 572, 390, RenderPoint.CENTER, true)),
                        new NetworkImage("textures/gui/navigation/regions_locked.png", 1, new GUIElement(0, -112, 240, 88, RenderPoint.CENTER, true))
                ),
                Arrays.asList(
                        new NetworkButton(new NetworkImage("textures/gui/blank.png", 1,
                                new GUIElement(-124, 70, 240, 88, RenderPoint.CENTER, true)),
                                "navigation_tp_spawn", true),
                        new NetworkButton(new NetworkImage("textures/gui/blank.png", 1,
                                new GUIElement(124, 70, 240, 88, RenderPoint.CENTER, true)),
                                "navigation_tp_kingdom", true),
                        new NetworkButton(new NetworkImage("textures/gui/blank.png", 1,
                                new GUIElement(-124, -20, 240, 88, RenderPoint.CENTER, true)),
                                "navigation_tp_resources", true),
                        new NetworkButton(new NetworkImage("textures/gui/blank.png", 1,
                                new GUIElement(124, -20, 240, 88, RenderPoint.CENTER, true)),
                                "navigation_open_homes", true)
                ),
                Arrays.asList(
                        new NetworkTooltip(Arrays.asList("§dSpawn", "§7Click to teleport to the Kingdoms Spawn", "§7world for shops and more!"),
                                1, 1, new GUIElement(-124, 70, 240, 88, RenderPoint.CENTER, true)
                        ),
                        new NetworkTooltip(Arrays.asList("§dKingdom", "§7Click to visit to your personal Kingdom,", "§7or create one if you don't have one!"),
                                1, 1, new GUIElement(124, 70, 240, 88, RenderPoint.CENTER, true)
                        ),
                        new NetworkTooltip(Arrays.asList("§dResource Worlds", "§7Click to teleport to one of the available", "§7worlds for gathering loot and Pokemon!"),
                                1, 1, new GUIElement(-124, -20, 240, 88, RenderPoint.CENTER, true)
                        ),
                        new NetworkTooltip(Arrays.asList("§dHomes", "§7Click to access your personally saved", "§7waypoint locations!"),
                                1, 1, new GUIElement(124, -20, 240, 88, RenderPoint.CENTER, true)
                        ),
                        new NetworkTooltip(Arrays.asList("§dRegions", "§7Some brand new regions will be coming to", "§7Kingdoms in the near future!"),
                                1, 1, new GUIElement(0, -110, 240, 88, RenderPoint.CENTER, true)
                        )
                ),
                Collections.emptyList(), player
        );

        displayGUI(player);
    }

    public NavigationGUI(EntityPlayerMP player) {
        this((Player) player);
    }

    @Override
    protected void displayGUI(EntityPlayerMP player) {
        // Passes "" as the close executor id, so no close handler is tied to this screen. The
        // tooltips list is sent as-is because nothing in it depends on the player.
        OpenGUIPacket packet = new OpenGUIPacket(images, buttons, tooltips, texts, "");
        NetworkUtils.sendPacket(packet, player);
    }

    @Override
    public void registerExecutors(Player owner) {
        //spawn
        PacketManager.registerExecutor("navigation_tp_spawn", owner.getUniqueId(), executorObject -> {
            EntityPlayerMP player = (EntityPlayerMP) executorObject.player;
            Task.builder().execute(() -> {
                // func_71053_j runs before the server check, so it is called in both branches.
                player.func_71053_j();
                if (Plugin.instance.config.serverType.equals(ServerType.SPAWN)) {
                    ((Player) player).sendMessage(Text.of(Plugin.instance.lang.alreadyInWorld));
                    return;
                }
                player.func_184102_h().func_71187_D().func_71556_a(player, "/spawn");
            }).submit(Plugin.instance);
        });
        //kingdom
        PacketManager.registerExecutor("navigation_tp_kingdom", owner.getUniqueId(), executorObject -> {
            EntityPlayerMP player = (EntityPlayerMP) executorObject.player;
            Task.builder().execute(() -> {
                player.func_71053_j();
                PUser user = Plugin.instance.getUser(player.func_110124_au());
                UUID kingdomUuid = user.kingdomUuid;
                // A player with no kingdom gets the biome selection screen instead of the "/kh"
                // string.
                if (kingdomUuid == null) {
                    new KingdomsBiomeSelectGUI((Player) player).displayGUI(player);
                    return;
                }
                // Only on KINGDOMS servers does this check whether the player is already in their
                // own kingdom, using getKingdomPlayerIsIn(user.uuid). A player standing in someone
                // else's kingdom still gets "/kh", and so does every player on other server types.
                if (Plugin.instance.config.serverType.equals(ServerType.KINGDOMS)) {
                    IKingdomsManager kingdomsManager = Plugin.instance.kingdomsManager;
                    if (kingdomUuid.equals(kingdomsManager.getKingdomPlayerIsIn(user.uuid))) {
                        ((Player) player).sendMessage(Text.of(Plugin.instance.lang.alreadyInWorld));
                        return;
                    }
                }
                player.func_184102_h().func_71187_D().func_71556_a(player, "/kh");
            }).submit(Plugin.instance);
        });
        //resources
        PacketManager.registerExecutor("navigation_tp_resources", owner.getUniqueId(), executorObject -> {
            EntityPlayerMP player = (EntityPlayerMP) executorObject.player;
            Task.builder().execute(() -> {
                player.func_71053_j();
                // On a RESOURCE server the player only gets alreadyInWorld. Everywhere else,
                // "/rsw" is passed on.
                if (Plugin.instance.config.serverType.equals(ServerType.RESOURCE)) {
                    ((Player) player).sendMessage(Text.of(Plugin.instance.lang.alreadyInWorld));
                    return;
                }
                player.func_184102_h().func_71187_D().func_71556_a(player, "/rsw");
            }).submit(Plugin.instance);
        });
        //homes
        PacketManager.registerExecutor("navigation_open_homes", owner.getUniqueId(), executorObject -> {
            EntityPlayerMP player = (EntityPlayerMP) executorObject.player;
            // Unlike the teleport handlers, this one opens HomesGUI without calling func_71053_j
            // first.
            Task.builder().execute(() -> new HomesGUI((Player) player)).submit(Plugin.instance);
        });
    }
}
