/*
 * Defines the main menu: a background and six image buttons, with sizes multiplied by
 * scaleMultiplier, sent to the player on construction. registerExecutors binds each button id for
 * the owner, and the settings id builds a SettingsGUI and displays it to the clicking player.
 */
package com.melroza.plugin.gui.impl;

import com.melroza.plugin.gui.GUI;

import dev.lightdream.customgui.dto.GUIElement;
import dev.lightdream.customgui.dto.RenderPoint;
import dev.lightdream.customgui.dto.network.NetworkButton;
import dev.lightdream.customgui.dto.network.NetworkImage;
import dev.lightdream.customgui.manager.PacketManager;

import java.util.Arrays;
import java.util.Collections;

import net.minecraft.entity.player.EntityPlayerMP;

import org.spongepowered.api.entity.living.player.Player;

public class MainMenuGUI extends GUI {

    /**
     * Scales the 176 by 99 background to 528 by 297. Several button sizes divide by 3 again, so
     * 156 * 3 / 3 stays 156 and 105 * 3 / 3 stays 105. The x offsets 55 and 188 are not scaled at
     * all.
     */
    private static final double scaleMultiplier = 3;

    public MainMenuGUI(Player player) {
        // Each button's id, not its texture, decides which handler in registerExecutors runs on
        // click.
        super(
                // images
                Collections.singletonList(new NetworkImage("textures/gui/main-menu/background.png", 1,
                        new GUIElement(0, 0, 176 * scaleMultiplier, 99 * scaleMultiplier, RenderPoint.CENTER, true))),

                // buttons
                Arrays.asList(new NetworkButton(new NetworkImage("textures/gui/main-menu/friends.png", 1,
                                        (new GUIElement(-45 * scaleMultiplier, -1 * scaleMultiplier, 70 * scaleMultiplier, 55 * scaleMultiplier, RenderPoint.CENTER, true))),
                                "open_friends_gui", true),
                        new NetworkButton(new NetworkImage("textures/gui/main-menu/trade.png", 1,
                                (new GUIElement(-45 * scaleMultiplier, -112 * scaleMultiplier / 3, 70 * scaleMultiplier, 15 * scaleMultiplier, RenderPoint.CENTER, true))),
                                "open_home_gui", true),
                        new NetworkButton(new NetworkImage("textures/gui/main-menu/settings.png", 1,
                                (new GUIElement(55, 9 * scaleMultiplier, 156 * scaleMultiplier / 3, 105 * scaleMultiplier / 3, RenderPoint.CENTER, true))),
                                "open_settings_gui", true),
                        new NetworkButton(new NetworkImage("textures/gui/main-menu/profile.png", 1,
                                (new GUIElement(55, -27 * scaleMultiplier, 156 * scaleMultiplier / 3, 105 * scaleMultiplier / 3, RenderPoint.CENTER, true))),
                                "open_profile_gui", true
                        ),
                        new NetworkButton(new NetworkImage("textures/gui/main-menu/home.png", 1,
                                (new GUIElement(188, 9 * scaleMultiplier, 105 * scaleMultiplier / 3, 105 * scaleMultiplier / 3, RenderPoint.CENTER, true))),
                                "open_party_gui", true
                        ),
                        new NetworkButton(new NetworkImage("textures/gui/main-menu/party.png", 1,
                                (new GUIElement(188, -27 * scaleMultiplier, 105 * scaleMultiplier / 3, 105 * scaleMultiplier / 3, RenderPoint.CENTER, true))),
                                "open_games_gui", true
                        ))
                , Collections.emptyList(), Collections.emptyList(), player);
        // This class does not override displayGUI, so the call goes to the inherited one.
        displayGUI(player);
    }

    public MainMenuGUI(EntityPlayerMP player) {
        this((Player) player);
    }

    @Override
    public void registerExecutors(Player owner) {
        PacketManager.registerExecutor("open_friends_gui", owner.getUniqueId(), executorObject -> {
        });
        PacketManager.registerExecutor("open_home_gui", owner.getUniqueId(), executorObject -> {
        });
        PacketManager.registerExecutor("open_settings_gui", owner.getUniqueId(), executorObject -> {
            // The SettingsGUI is built and displayed directly inside the packet handler, not
            // through a Task.
            new SettingsGUI((Player) executorObject.player).displayGUI(executorObject.player);
        });
        PacketManager.registerExecutor("open_profile_gui", owner.getUniqueId(), executorObject -> {
        });
        PacketManager.registerExecutor("open_party_gui", owner.getUniqueId(), executorObject -> {
        });
        PacketManager.registerExecutor("open_games_gui", owner.getUniqueId(), executorObject -> {
        });
    }

}
