/*
 * Builds a settings screen where each SettingType gets a status tile and an icon tile laid out in
 * two columns, and cycles that setting's value when either tile is clicked. The constructor
 * supplies a single centred background image and shows the screen at once. registerExecutors binds
 * one handler per setting to the player's UUID; each handler writes the next value into the
 * player's PUser and calls displayGUI again. displayGUI is the shared redraw path: it empties the
 * inherited buttons list, rebuilds every tile from the user's current values, and then defers to
 * the parent. Because the buttons list is cleared and refilled on every redraw, the constructor
 * passes fresh mutable ArrayLists.
 */
package com.melroza.plugin.gui.impl;

import com.melroza.common.dto.database.PUser;
import com.melroza.common.enums.RelationshipValue;
import com.melroza.common.enums.SettingType;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.gui.GUI;

import dev.lightdream.customgui.dto.GUIElement;
import dev.lightdream.customgui.dto.RenderPoint;
import dev.lightdream.customgui.dto.network.NetworkButton;
import dev.lightdream.customgui.dto.network.NetworkImage;
import dev.lightdream.customgui.manager.PacketManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;

import org.spongepowered.api.entity.living.player.Player;

public class SettingsGUI extends GUI {

    /**
     * Rows step down by 54, each icon sits 105 to the right of its status tile, and the two column
     * centres are X -159 and 111. Starting at Y 54, settings 0 and 1 land at (-159, 54) and (111,
     * 54), and settings 2 and 3 land at (-159, 0) and (111, 0).
     */
    private static final double Y_OFFSET = -54;
    private static final double LABEL_OFFSET = 105;
    private static final double X_1 = -159;
    private static final double X_2 = 111;
    private static final double START_Y = 54;

    public SettingsGUI(Player player) {
        super(
                Collections.singletonList(
                        new NetworkImage(
                                "textures/gui/settings/background.png",
                                1,
                                new GUIElement(
                                        0,
                                        0,
                                        528,
                                        305,
                                        RenderPoint.CENTER,
                                        true
                                )
                        )
                ),
                new ArrayList<>(),
                new ArrayList<>(),
                new ArrayList<>(),
                player
        );
        displayGUI(player);
    }

    public SettingsGUI(EntityPlayerMP player) {
        // The cast succeeds only when the runtime server player object also implements Sponge's
        // Player; otherwise it throws ClassCastException.
        this((Player) player);
    }

    /**
     * Produces locked placeholder pairs for the unused slots of an eight-slot page. The first loop
     * only moves the column and row cursor past the real settings, so the placeholders start in
     * the next free slot.
     */
    private static List<NetworkButton> getButtons() {
        boolean use2nd = false;
        List<NetworkButton> output = new ArrayList<>();

        double y = START_Y;

        for (SettingType setting : SettingType.getSettingTypes()) {
            double x = use2nd ? X_2 : X_1;

            if (use2nd) {
                use2nd = false;
                y += Y_OFFSET;
            } else {
                use2nd = true;
            }
        }

        // Fill the remaining slots of the page with locked placeholders
        for (int i = SettingType.getSettingTypes().size() % 8; i < 8; i++) {
            // With 5 settings, the cursor ends in the right column of the third row, and i runs
            // from 5 to 7, giving 3 placeholder pairs. With 0 or 8 settings, size % 8 is 0, so a
            // full page of 8 pairs is added.
            double x = use2nd ? X_2 : X_1;
            output.add(
                    new NetworkButton(
                            new NetworkImage(
                                    "textures/gui/settings/none.png",
                                    1,
                                    new GUIElement(
                                            x,
                                            y,
                                            162,
                                            54,
                                            RenderPoint.CENTER,
                                            true
                                    )
                            ),
                            "",
                            true
                    )
            );

            // Each placeholder mirrors a real pair: a 162x54 "none" image at the column centre and
            // a 54x54 "locked" image at the icon offset, both with an empty id.
            output.add(
                    new NetworkButton(
                            new NetworkImage(
                                    "textures/gui/settings/locked.png",
                                    1,
                                    new GUIElement(
                                            x + LABEL_OFFSET,
                                            y,
                                            54,
                                            54,
                                            RenderPoint.CENTER,
                                            true
                                    )
                            ),
                            "",
                            true
                    )
            );
            // The cursor advance matches the other loops: switch column, and move down one row
            // only after the right column is filled.
            if (use2nd) {
                use2nd = false;
                y += Y_OFFSET;
            } else {
                use2nd = true;
            }

        }

        return output;
    }

    @Override
    public void registerExecutors(Player p) {
        for (SettingType setting : SettingType.getSettingTypes()) {
            // The id matches the id on both tiles of this setting. Each iteration captures its own
            // setting, so each handler cycles only that one.
            PacketManager.registerExecutor("toggle_" + setting.getAsID(), p.getUniqueId(), (object) -> {
                EntityPlayerMP player = (EntityPlayerMP) object.player;
                PUser user = Plugin.instance.userManager.getUser(player);
                // getNext supplies the cycle order. The value is stored before the redraw so that
                // the rebuilt tile shows it.
                user.setSetting(setting, user.getSetting(setting).getNext());
                // player is an EntityPlayerMP here, so this resolves to the override below and
                // rebuilds the whole screen.
                displayGUI(player);
            });
        }
    }

    protected void displayGUI(EntityPlayer player) {
        // Any EntityPlayer that is not an EntityPlayerMP makes this cast throw ClassCastException.
        displayGUI((EntityPlayerMP) player);
    }

    @Override
    protected void displayGUI(EntityPlayerMP player) {
        // Without this clear, every toggle would append another full set of tiles on top of the
        // old ones.
        buttons.clear();
        boolean use2nd = false;
        double y = START_Y;
        for (SettingType setting : SettingType.getSettingTypes()) {
            double x = use2nd ? X_2 : X_1;

            // "on" stays as the default for any value other than the three checked below. NOBODY
            // gives "off", FRIENDS gives "friends", and EVERYBODY gives "on".
            String settingLabel = "on";
            PUser user = Plugin.instance.userManager.getUser(player);
            if (user.getSetting(setting) == RelationshipValue.NOBODY) {
                settingLabel = "off";
            }
            if (user.getSetting(setting) == RelationshipValue.FRIENDS) {
                settingLabel = "friends";
            }
            if (user.getSetting(setting) == RelationshipValue.EVERYBODY) {
                settingLabel = "on";
            }

            addButton(new NetworkButton(
                    new NetworkImage(
                            "textures/gui/settings/" + settingLabel + ".png",
                            1,
                            new GUIElement(
                                    x,
                                    y,
                                    162,
                                    54,
                                    RenderPoint.CENTER,
                                    true
                            )
                    ),
                    "toggle_" + setting.getAsID(),
                    true
            ));

            // The icon tile carries the same toggle id as the status tile, so clicking either one
            // cycles the setting.
            addButton(new NetworkButton(
                    new NetworkImage(
                            "textures/gui/settings/" + setting.getAsTexture() + ".png",
                            1,
                            new GUIElement(
                                    x + LABEL_OFFSET,
                                    y,
                                    54,
                                    54,
                                    RenderPoint.CENTER,
                                    true
                            )
                    ),
                    "toggle_" + setting.getAsID(),
                    true
            ));

            if (use2nd) {
                use2nd = false;
                y += Y_OFFSET;
            } else {
                use2nd = true;
            }
        }
        // Runs only after the buttons list has been fully rebuilt, so the parent sees the current
        // tiles.
        super.displayGUI(player);
    }
}
