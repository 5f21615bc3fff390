/*
 * Shows the members of the viewer's kingdom as a paged grid and removes a member when their cell
 * is clicked. The constructor gives the base GUI the background, a button that opens
 * KingdomBannedMembersGUI, next and previous page buttons, and their tooltips. It then fills the
 * public user, manager, kingdom and page fields and draws. displayGUI rebuilds the current page
 * from the kingdom's member map and sends it as an OpenGUIPacket. Member clicks update the kingdom
 * and redraw, and the page buttons change the page and redraw.
 */
package com.melroza.plugin.gui.impl;

import com.melroza.common.dto.data.kingdom.KingdomDataModifications;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.gui.GUI;
import com.melroza.plugin.manager.kingdoms.IKingdomsManager;

import dev.lightdream.customgui.dto.GUIElement;
import dev.lightdream.customgui.dto.RenderPoint;
import dev.lightdream.customgui.dto.network.NetworkButton;
import dev.lightdream.customgui.dto.network.NetworkDisplayItem;
import dev.lightdream.customgui.dto.network.NetworkImage;
import dev.lightdream.customgui.dto.network.NetworkTooltip;
import dev.lightdream.customgui.manager.PacketManager;
import dev.lightdream.customgui.network.OpenGUIPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagString;

import org.spongepowered.api.entity.living.player.Player;

public class KingdomMembersGUI extends GUI {

    /**
     * The viewer's user record, read locally; its kingdomUuid selects the kingdom and is the
     * target of every removal sent to the manager.
     */
    public PUser user;
    public IKingdomsManager manager;
    /**
     * The kingdom as loaded at construction; removals edit this object directly, so the next
     * redraw no longer lists the removed member.
     */
    public PKingdom kingdom;
    /**
     * One-based page number; page n shows members from index (n - 1) * 45 up to, but not
     * including, n * 45.
     */
    public int page;

    public KingdomMembersGUI(Player player) {
        super(
                Arrays.asList(
                        new NetworkImage(
                                "textures/gui/kingdom/members.png",
                                1,
                                new GUIElement(
                                        0,
                                        0,
                                        572,
                                        475,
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
                                                91,
                                                -193,
                                                266,
                                                57,
                                                RenderPoint.CENTER,
                                                true
                                        )
                                ),
                                "settings_open_banned_members",
                                true
                        ),
                        new NetworkButton(
                                new NetworkImage(
                                        "textures/gui/blank.png",
                                        1,
                                        new GUIElement(
                                                -107,
                                                -183,
                                                72,
                                                50,
                                                RenderPoint.CENTER,
                                                true
                                        )
                                ),
                                "settings_members_next",
                                true
                        ),
                        new NetworkButton(
                                new NetworkImage(
                                        "textures/gui/blank.png",
                                        1,
                                        new GUIElement(
                                                -185,
                                                -183,
                                                72,
                                                50,
                                                RenderPoint.CENTER,
                                                true
                                        )
                                ),
                                "settings_members_previous",
                                true
                        )
                ),
                Arrays.asList(
                        new NetworkTooltip(
                                Arrays.asList(
                                        "§cBanned Members",
                                        "§7View all users who are currently banned",
                                        "§7from entering your Kingdom!"
                                ),
                                1,
                                1,
                                new GUIElement(
                                        91,
                                        -193,
                                        266,
                                        57,
                                        RenderPoint.CENTER,
                                        true
                                )
                        ),
                        new NetworkTooltip(
                                Collections.singletonList(
                                        "§dNext Page"
                                ),
                                1,
                                1,
                                new GUIElement(
                                        -107,
                                        -183,
                                        72,
                                        50,
                                        RenderPoint.CENTER,
                                        true
                                )
                        ),
                        new NetworkTooltip(
                                Collections.singletonList(
                                        "§dPrevious Page"
                                ),
                                1,
                                1,
                                new GUIElement(
                                        -185,
                                        -183,
                                        72,
                                        50,
                                        RenderPoint.CENTER,
                                        true
                                )
                        )
                ),
                Collections.emptyList(),
                player
        );

        // displayGUI reads these fields, so they are filled before the first draw.
        user = Plugin.instance.userManager.getUserLocalOnly(player.getUniqueId());
        manager = Plugin.instance.kingdomsManager;
        kingdom = Plugin.instance.kingdomsManager.getKingdom(user.kingdomUuid);
        page = 1;
        displayGUI(player);
    }

    public KingdomMembersGUI(EntityPlayerMP player) {
        this((Player) player);
    }

    /**
     * Nine column positions and five row positions give the 45 cells per page. These initializers
     * run after super(...) returns and before the rest of the constructor body, so the arrays
     * exist when the constructor draws.
     */
    double[] offsetsX = new double[]{-234, -174.5, -116.5, -58, 0, 59.5, 117.5, 176, 234};
    double[] offsetsY = new double[]{120, 61, 2, -59, -118};

    @Override
    protected void displayGUI(EntityPlayerMP player) {

        // Each redraw starts from copies of the fixed buttons and tooltips, so cells from an
        // earlier page or an earlier draw are not carried over.
        ArrayList<NetworkButton> newButtons = new ArrayList<>(buttons);
        ArrayList<NetworkTooltip> newTooltips = new ArrayList<>(tooltips);

        // A new list of member keys in the map's iteration order. The page is a subList view of
        // this copy, so the indexes captured below stay valid after the map changes. With 100
        // members, page 3 is subList(90, 100), which has ten entries.
        List<UUID> members = new ArrayList<>(kingdom.members.keySet());
        List<UUID> membersToDisplay = members.subList((page - 1) * 45, Math.min(members.size(), page * 45));

        for (int i = 0; i < membersToDisplay.size(); i++) {
            // The item gets a new NBT compound whose SkullOwner tag holds the name stored for this
            // member's UUID.
            ItemStack head = new ItemStack(Items.field_151144_bL, 1, 3);
            head.func_77982_d(new NBTTagCompound());
            head.func_77978_p().func_74782_a("SkullOwner", new NBTTagString(
                    kingdom.members.get(membersToDisplay.get(i))
            ));

            // Each cell sits at column i % 9 and row i / 9, so i = 44, the last cell, lands at x
            // 234, y -118. The tooltip shows the stored name and whether the network user manager
            // reports the member as online.
            newTooltips.add(
                    new NetworkTooltip(
                            Arrays.asList(
                                    "§d" + kingdom.members.get(membersToDisplay.get(i)),
                                    Plugin.instance.networkUserManager.isOnline(membersToDisplay.get(i)) ? "§aOnline" : "§4Offline",
                                    "",
                                    "§cClick to remove member from your Kingdom"
                            ),
                            1,
                            1,
                            new GUIElement(
                                    offsetsX[i % 9],
                                    offsetsY[i / 9],
                                    51,
                                    52,
                                    RenderPoint.CENTER,
                                    true
                            )
                    )
            );

            // The item and a blank image share one id and one 30 by 32 area, so a click on either
            // runs the same executor.
            newButtons.add(
                    new NetworkButton(
                            new NetworkDisplayItem(
                                    head,
                                    1,
                                    1,
                                    new GUIElement(
                                            offsetsX[i % 9],
                                            offsetsY[i / 9],
                                            30,
                                            32,
                                            RenderPoint.CENTER,
                                            true
                                    )
                            ),
                            "remove_member_" + membersToDisplay.get(i),
                            false
                    )
            );

            newButtons.add(
                    new NetworkButton(
                            new NetworkImage(
                                    "textures/gui/blank.png",
                                    1,
                                    new GUIElement(
                                            offsetsX[i % 9],
                                            offsetsY[i / 9],
                                            30,
                                            32,
                                            RenderPoint.CENTER,
                                            true
                                    )
                            ),
                            "remove_member_" + membersToDisplay.get(i),
                            false
                    )
            );

            // The lambda needs an effectively final copy of the loop index.
            int finalI = i;
            // The executor id is "remove_member_" plus the member's UUID, registered for this
            // viewer.
            PacketManager.registerExecutor(
                    "remove_member_" + membersToDisplay.get(i),
                    player.func_110124_au(),
                    object -> {
                        // The member is removed from the local kingdom object at once, and the
                        // manager gets a removeUserAccess change for the same UUID along with the
                        // user. The redraw that follows shows the page without that member.
                        kingdom.removeMember(membersToDisplay.get(finalI));
                        manager.modifyKingdom(
                                user.kingdomUuid,
                                new KingdomDataModifications().removeUserAccess(membersToDisplay.get(finalI), true),
                                user);
                        displayGUI(player);
                    }
            );

        }


        // The packet carries the inherited images and texts together with this page's button and
        // tooltip lists; the last argument is an empty string.
        OpenGUIPacket packet = new OpenGUIPacket(
                images,
                newButtons,
                newTooltips,
                texts,
                ""
        );

        packet.send(player);
    }

    /**
     * All three executors are registered for the viewer's UUID; the page controls read and change
     * the shared page field.
     */
    @Override
    public void registerExecutors(Player viewer) {

        // Builds a new KingdomBannedMembersGUI for the player who clicked; that constructor draws
        // and sends its own screen.
        PacketManager.registerExecutor("settings_open_banned_members", viewer.getUniqueId(), object -> {
            EntityPlayerMP player = (EntityPlayerMP) object.player;
            new KingdomBannedMembersGUI(player);
        });

        PacketManager.registerExecutor("settings_members_next", viewer.getUniqueId(), object -> {
            EntityPlayerMP player = (EntityPlayerMP) object.player;
            // The last page index is (count - 1) / 45 with integer division. With 45 members it is
            // 0, so there is one page, and with 46 it is 1, so there are two. With no members it
            // is -1 / 45 = 0 in Java, so the page stays at 1.
            if (page - 1 >= (kingdom.members.size() - 1) / 45)
                return;

            page++;
            displayGUI(player);
        });

        PacketManager.registerExecutor("settings_members_previous", viewer.getUniqueId(), object -> {
            EntityPlayerMP player = (EntityPlayerMP) object.player;
            // The page never goes below 1.
            if (page <= 1)
                return;
            page--;
            displayGUI(player);
        });
    }
}
