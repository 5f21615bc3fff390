/*
 * Shows a welcome screen with a background image and two click areas drawn with a blank texture:
 * one runs "/createkingdom" and the other runs "/rsw" for the player. Each area pairs a button
 * with a tooltip given an identical rectangle, so the hover text covers exactly the clickable
 * region. The constructor shows the screen at once, and displayGUI sends all of its lists in one
 * OpenGUIPacket. registerExecutors binds the two button ids to the player's UUID. Each handler
 * schedules a Sponge task that, on the server's main thread by Sponge's default, calls
 * func_71053_j on the player and then hands the command string and player to func_71556_a.
 */
package com.melroza.plugin.gui.impl;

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

import java.util.Arrays;
import java.util.Collections;

import net.minecraft.entity.player.EntityPlayerMP;

import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.scheduler.Task;

public class WelcomeGUI extends GUI {

    public WelcomeGUI(Player player) {
        // Nothing in this class adds to or clears these lists, so fixed-size Arrays.asList and
        // empty lists are enough here, unlike the rebuilt buttons in SettingsGUI. Each tooltip
        // repeats its button's centre and size: (-1, 30) at 401x130, and (-101, -102) at 196x126.
        // The § codes are Minecraft text formatting codes.
        super(
                Collections.singletonList(
                        new NetworkImage(
                                "textures/gui/welcome.png",
                                1,
                                new GUIElement(
                                        0,
                                        0,
                                        473,
                                        374,
                                        RenderPoint.CENTER,
                                        true
                                )
                        )
                ),
                Arrays.asList(
                        new NetworkButton(
                                new NetworkImage(
                                        "textures/gui/blank.png",
                                        1,
                                        new GUIElement(
                                                -1,
                                                30,
                                                401,
                                                130,
                                                RenderPoint.CENTER,
                                                true
                                        )
                                ),
                                "create_kingdom",
                                true
                        ),
                        new NetworkButton(
                                new NetworkImage(
                                        "textures/gui/blank.png",
                                        1,
                                        new GUIElement(
                                                -101,
                                                -102,
                                                196,
                                                126,
                                                RenderPoint.CENTER,
                                                true
                                        )
                                ),
                                "teleport_rsw",
                                true
                        )
                ),
                Arrays.asList(
                        new NetworkTooltip(
                                Arrays.asList(
                                        "§fCreate a new §dKingdom§f!"
                                ),
                                1,
                                1,
                                new GUIElement(
                                        -1,
                                        30,
                                        401,
                                        130,
                                        RenderPoint.CENTER,
                                        true
                                )
                        ),
                        new NetworkTooltip(
                                Arrays.asList(
                                        "§fEnter the §dResource World§f!"
                                ),
                                1,
                                1,
                                new GUIElement(
                                        -101,
                                        -102,
                                        196,
                                        126,
                                        RenderPoint.CENTER,
                                        true
                                )
                        )
                ),
                Collections.emptyList(),
                player
        );

        // Opens the screen as soon as the object is built.
        displayGUI(player);

    }

    public WelcomeGUI(EntityPlayerMP player) {
        // The cast succeeds only when the runtime server player object also implements Sponge's
        // Player; otherwise it throws ClassCastException.
        this((Player) player);
    }

    @Override
    protected void displayGUI(EntityPlayerMP entityPlayerMP) {
        // Builds the packet from the inherited images, buttons, tooltips and texts, and sends it
        // straight to the player without calling the parent's displayGUI.
        OpenGUIPacket packet = new OpenGUIPacket(images, buttons, tooltips, texts, "");
        NetworkUtils.sendPacket(packet, entityPlayerMP);
    }

    @Override
    public void registerExecutors(Player p) {
        // These ids must equal the button ids set in the constructor, or clicks reach no handler.
        // The UUID ties each handler to this player.
        PacketManager.registerExecutor(
                "create_kingdom",
                p.getUniqueId(), (object) -> {
                    EntityPlayerMP player = (EntityPlayerMP) object.player;

                    // The calls are wrapped in an undelayed task, so they run from the server
                    // scheduler rather than inside the packet callback.
                    Task.builder().execute(() -> {
                        player.func_71053_j();
                        player.func_184102_h().func_71187_D().func_71556_a(player, "/createkingdom");
                    }).submit(Plugin.instance);
                }
        );

        PacketManager.registerExecutor(
                "teleport_rsw",
                p.getUniqueId(), (object) -> {
                    EntityPlayerMP player = (EntityPlayerMP) object.player;

                    // Follows the same pattern as the kingdom handler and differs only in the
                    // "/rsw" command string.
                    Task.builder().execute(() -> {
                        player.func_71053_j();
                        player.func_184102_h().func_71187_D().func_71556_a(player, "/rsw");
                    }).submit(Plugin.instance);
                }
        );
    }
}
