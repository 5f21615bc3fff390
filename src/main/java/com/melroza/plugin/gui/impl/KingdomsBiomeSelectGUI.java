/*
 * Builds the kingdom creation screen, where a player picks one biome and then confirms. The
 * constructor lays out a button and a tooltip for each KingdomBiome in a single row, then displays
 * the screen. displayGUI looks up the player's entry in selectedBiomes, defaulting to
 * CHERRY_BLOSSOM, and adds a preview image and a confirm tooltip naming that biome. Biome buttons
 * write into selectedBiomes and redisplay, and the confirm handler reads the same map with the
 * same default, so the previewed biome is the one sent on confirm.
 */
package com.melroza.plugin.gui.impl;

import com.melroza.common.dto.data.kingdom.KingdomBiome;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.gui.GUI;
import com.melroza.melroza.core.util.NetworkUtils;

import dev.lightdream.customgui.dto.GUIElement;
import dev.lightdream.customgui.dto.RenderPoint;
import dev.lightdream.customgui.dto.network.NetworkButton;
import dev.lightdream.customgui.dto.network.NetworkImage;
import dev.lightdream.customgui.dto.network.NetworkTooltip;
import dev.lightdream.customgui.manager.PacketManager;
import dev.lightdream.customgui.network.OpenGUIPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;

import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.scheduler.Task;

public class KingdomsBiomeSelectGUI extends GUI {

    /**
     * Stores each player's choice under the key from func_110124_au. A missing entry means
     * CHERRY_BLOSSOM, both in displayGUI and in the confirm handler. This class never removes
     * entries.
     */
    private final Map<UUID, KingdomBiome> selectedBiomes = new HashMap<>();


    public KingdomsBiomeSelectGUI(Player player) {
        // The confirm tooltip is missing here because its text names the selected biome, so
        // displayGUI adds it. This super call passes no close executor id.
        super(
                Collections.singletonList(new NetworkImage("textures/gui/kingdoms_selection/main.png", 1,
                        new GUIElement(0, 0, 528, 429, RenderPoint.CENTER, true))),
                Arrays.asList(
                        new NetworkButton(new NetworkImage("textures/gui/blank.png", 1,
                                new GUIElement(185, -150, 110, 50, RenderPoint.CENTER, true)),
                                "confirm", true),
                        new NetworkButton(new NetworkImage("textures/gui/blank.png", 1,
                                new GUIElement(-185, -150, 110, 50, RenderPoint.CENTER, true)),
                                "cancel", true)
                ),
                Arrays.asList(
                        new NetworkTooltip(Collections.singletonList("§cCancel"), 0, 0,
                                new GUIElement(-185, -150, 110, 50, RenderPoint.CENTER, true)),
                        new NetworkTooltip(Arrays.asList(
                                "§9Kingdoms Info",
                                "§7Your kingdom is a small private world, just for",
                                "§7you and anyone you invite to it. Pokémon won't",
                                "§7spawn there though.",
                                "",
                                "§7Your kingdom will just be one single biome.",
                                "",
                                "§7You can reset your kingdom at any time, including",
                                "§7choosing a new biome!"),
                                0, 0, new GUIElement(220, 120, 50, 50, RenderPoint.CENTER, true))
                ),
                Collections.emptyList(), player
        );
        // Biome slots start at x -135 and step 55 to the right. Each slot is 51 wide, which leaves
        // a 4-pixel gap. Example: the third biome sits at -135 + 2 * 55 = -25, with every slot at
        // y -85.
        int x = -135;
        int xOffset = 55;
        for (KingdomBiome biome : KingdomBiome.values()) {
            // biome.id is used three ways: as this button's id, as the executor id in
            // registerExecutors and as the preview image file name. All three must match.
            addButton(new NetworkButton(new NetworkImage("textures/gui/blank.png", 1,
                    new GUIElement(x, -85, 51, 48, RenderPoint.CENTER, true)),
                    biome.id, true
            ));

            // The tooltip reuses the button's rectangle, so it appears when hovering that biome.
            addTooltip(new NetworkTooltip(Arrays.asList(
                    biome.coloredDisplayName,
                    "§7Click to select " + biome.coloredDisplayName,
                    "§7as your kingdom biome!"
            ), 0, 0, new GUIElement(x, -85, 51, 48, RenderPoint.CENTER, true)));
            x += xOffset;
        }

        displayGUI(player);
    }

    public KingdomsBiomeSelectGUI(EntityPlayerMP player) {
        this((Player) player);
    }

    @Override
    protected void displayGUI(EntityPlayerMP player) {
        List<NetworkImage> imagesToUse = new ArrayList<>(images);
        // Reading the map with the same default as the confirm handler keeps the preview and the
        // created biome in agreement before the first click.
        KingdomBiome biome = selectedBiomes.getOrDefault(player.func_110124_au(), KingdomBiome.CHERRY_BLOSSOM);
        // Example: a biome whose id is "x" loads "textures/gui/kingdoms_selection/x.png".
        String imageID = "textures/gui/kingdoms_selection/" + biome.id + ".png";
        imagesToUse.add(new NetworkImage(imageID, 1,
                new GUIElement(0, 64, 270, 162, RenderPoint.CENTER, true)));

        // Copying images and tooltips keeps the per-player preview and confirm tooltip out of the
        // shared lists, so redisplays don't pile them up.
        List<NetworkTooltip> tooltipsToUse = new ArrayList<>(tooltips);
        tooltipsToUse.add(new NetworkTooltip(Arrays.asList(
                "§aCreate Kingdom",
                "§7Click to create your kingdom",
                "§7with the " + biome.coloredDisplayName + "§r§7 biome!"),
                0, 0, new GUIElement(185, -150, 110, 50, RenderPoint.CENTER, true)));

        OpenGUIPacket packet = new OpenGUIPacket(imagesToUse, buttons, tooltipsToUse, texts, closeExecutor);
        NetworkUtils.sendPacket(packet, player);
    }

    @Override
    public void registerExecutors(Player owner) {
        for (KingdomBiome biome : KingdomBiome.values()) {
            // Registers one handler per biome, and each lambda captures its own biome value. This
            // handler updates the map and redisplays directly instead of scheduling a Task.
            PacketManager.registerExecutor(biome.id, owner.getUniqueId(), executorObject -> {
                EntityPlayerMP player = (EntityPlayerMP) executorObject.player;
                selectedBiomes.put(player.func_110124_au(), biome);
                displayGUI(player);
            });
        }

        PacketManager.registerExecutor("confirm", owner.getUniqueId(), executorObject -> {
            EntityPlayerMP player = (EntityPlayerMP) executorObject.player;
            Task.builder().execute(() -> {
                // The command argument is the enum constant's name(), not its id. func_71053_j is
                // called after the string is passed on.
                player.func_184102_h().func_71187_D().func_71556_a(player, "/createkingdom " + selectedBiomes.getOrDefault(player.func_110124_au(), KingdomBiome.CHERRY_BLOSSOM).name());
                player.func_71053_j();
            }).submit(Plugin.instance);
        });

        PacketManager.registerExecutor("cancel", owner.getUniqueId(), executorObject -> {
            EntityPlayerMP player = (EntityPlayerMP) executorObject.player;
            // Cancel only calls func_71053_j. The player's stored selection stays in
            // selectedBiomes.
            Task.builder().execute(player::func_71053_j).submit(Plugin.instance);
        });
    }
}
