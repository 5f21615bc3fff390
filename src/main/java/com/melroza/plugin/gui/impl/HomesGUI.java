/*
 * Shows a player's homes as a grid of 45 slots. Each set home gets a clickable icon, then unset
 * icons fill the rest of the player's allowance, and locked icons fill the remaining slots. Each
 * set-home button gets its own executor for this player. It looks up the kingdom at the home's
 * location and then deletes the home, teleports the player on this server, or transfers them to
 * the server that holds the home. The constructor passes only the background to the base GUI, and
 * the whole layout is built in displayGUI.
 */
package com.melroza.plugin.gui.impl;

import com.melroza.common.dto.data.Home;
import com.melroza.common.dto.data.generic.TargetLocation;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.dto.redis.kingdom.ERequestKingdomAtLocation;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.gui.GUI;
import com.melroza.plugin.util.LocationUtils;
import com.melroza.melroza.core.util.ListUtils;

import dev.lightdream.customgui.dto.GUIElement;
import dev.lightdream.customgui.dto.RenderPoint;
import dev.lightdream.customgui.dto.network.NetworkButton;
import dev.lightdream.customgui.dto.network.NetworkImage;
import dev.lightdream.customgui.dto.network.NetworkTooltip;
import dev.lightdream.customgui.manager.PacketManager;

import java.util.ArrayList;

import net.minecraft.entity.player.EntityPlayerMP;

import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.scheduler.Task;
import org.spongepowered.api.text.Text;

public class HomesGUI extends GUI {

    public HomesGUI(Player player) {
        super(
                ListUtils.from(
                        new NetworkImage("textures/gui/homes/background.png", 1, new GUIElement(0, 0, 528, 399, RenderPoint.CENTER, true))
                ),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                player
        );
        displayGUI(player);
    }

    public HomesGUI(EntityPlayerMP player) {
        // The cast works only if the EntityPlayerMP object also implements Sponge's Player;
        // otherwise it throws ClassCastException.
        this(((Player) player));
    }

    @Override
    protected void displayGUI(EntityPlayerMP player) {

        PUser user = Plugin.instance.userManager.getUser(player);

        // The three counts add up to the 45 slots: with a limit of 10 and 3 homes set, 7 show as
        // unset and 35 as locked.
        int setHomes = user.getHomes().size();
        int availableHomes = Plugin.instance.userManager.getMaxHomes((Player) player) - setHomes;
        int lockedHomes = 45 - setHomes - availableHomes;


        // Slots are 54 apart and rows start at y 100 and go down by 54. Starting at x -215, nine
        // steps give -215 + 9 * 54 = 271, where the row wraps, so each row holds nine slots.
        int x = -215;
        int y = 100;

        final int X_OFFSET = 54;
        final int Y_OFFSET = -54;
        final int BASE_X = -215;

        for (Home home : user.getHomes()) {
            addButton(new NetworkButton(new NetworkImage("textures/gui/homes/home_set.png", 1, new GUIElement(x, y, 48, 48, RenderPoint.CENTER, true)), "teleport_home_" + home.name, true));
            addTooltip(new NetworkTooltip(ListUtils.of("Home \"" + home.name + "\"", "Click to teleport to this home"), 1, 1, new GUIElement(x, y, 48, 48, RenderPoint.CENTER, true)));

            // The executor id includes the home name, so each home gets its own click handler,
            // registered for this player.
            PacketManager.registerExecutor("teleport_home_" + home.name, player.func_110124_au(), object -> {
                EntityPlayerMP playerMP = (EntityPlayerMP) object.player;
                Player apiPlayer = ((Player) playerMP);

                // The kingdom at the home's location is requested, and its response is read before
                // any teleport happens.
                ERequestKingdomAtLocation.Response response = new ERequestKingdomAtLocation(home.location).sendAndWait(Plugin.instance).getResponse();

                PKingdom kingdom = response.data;

                // A home on another kingdom's land is deleted instead of used. A home with no
                // kingdom at its location, or in the user's own kingdom, goes on to teleport.
                if (kingdom != null) {
                    if (!kingdom.uuid.equals(user.kingdomUuid)) {
                        apiPlayer.sendMessage(Text.of(Plugin.instance.lang.homeSetInOtherKingdom));
                        user.deleteHome(home.name);
                        return;
                    }
                }

                apiPlayer.sendMessage(Text.of(Plugin.instance.lang.teleportingHome.parse("home", home.name)));

                // On this server, setLocation is submitted as a Sponge task instead of being
                // called inside the callback. Any other server ID sends the player through
                // transferUser with a TargetLocation marked by setSafe.
                if (home.serverID.equals(Plugin.instance.getServerID())) {
                    Task.builder().execute(() -> apiPlayer.setLocation(LocationUtils.getLocation(home.location))).submit(Plugin.instance);
                    return;
                }

                Plugin.instance.userManager.transferUser(
                        playerMP,
                        home.serverID,
                        new TargetLocation(home.location, null, null).setSafe());
            });

            x += X_OFFSET;

            // An equality test is enough because x only moves from -215 in steps of 54, so it
            // lands exactly on 271.
            if (x == 271) {
                x = BASE_X;
                y += Y_OFFSET;
            }
        }

        for (int i = 0; i < availableHomes; i++) {
            addImage(new NetworkImage("textures/gui/homes/home_unset.png", 1, new GUIElement(x, y, 48, 48, RenderPoint.CENTER, true)));
            x += X_OFFSET;

            if (x == 271) {
                x = BASE_X;
                y += Y_OFFSET;
            }
        }
        for (int i = 0; i < lockedHomes; i++) {
            addImage(new NetworkImage("textures/gui/homes/home_locked.png", 1, new GUIElement(x, y, 48, 48, RenderPoint.CENTER, true)));
            x += X_OFFSET;

            if (x == 271) {
                x = BASE_X;
                y += Y_OFFSET;
            }
        }

        super.displayGUI(player);
    }

    /**
     * Nothing is registered here; home executors are registered per home inside displayGUI.
     */
    @Override
    public void registerExecutors(Player player) {

    }
}
