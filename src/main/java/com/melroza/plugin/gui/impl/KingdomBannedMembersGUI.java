/*
 * Shows the banned users of the viewer's kingdom as a paged grid and lets the viewer unban one by
 * clicking its cell. The constructor passes the background, next and previous page buttons and
 * their tooltips to the base GUI. It then loads the user, the kingdom manager and the kingdom into
 * public fields, sets page 1 and draws. displayGUI rebuilds the current page from those fields and
 * sends it as an OpenGUIPacket. Unban clicks change the kingdom and redraw, and the page buttons
 * change page and redraw.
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

public class KingdomBannedMembersGUI extends GUI {

    /**
     * The viewer's user record, read locally; its kingdomUuid selects the kingdom and is the
     * target of unban changes.
     */
    public PUser user;
    public IKingdomsManager manager;
    /**
     * The kingdom as loaded at construction. Unbans edit this object directly and also go through
     * the manager, so later redraws already leave out the unbanned user.
     */
    public PKingdom kingdom;
    /**
     * One-based page number; page n shows bans from index (n - 1) * 45 up to, but not including, n
     * * 45.
     */
    public int page;

    public KingdomBannedMembersGUI(Player player) {
        super(
                Arrays.asList(
                        new NetworkImage(
                                "textures/gui/kingdom/banned_members.png",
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
                                                184,
                                                -183,
                                                72,
                                                50,
                                                RenderPoint.CENTER,
                                                true
                                        )
                                ),
                                "settings_bans_next",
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
                                "settings_bans_previous",
                                true
                        )
                ),
                Arrays.asList(
                        new NetworkTooltip(
                                Collections.singletonList(
                                        "§dNext Page"
                                ),
                                1,
                                1,
                                new GUIElement(
                                        184,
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

        // displayGUI reads these fields, so they must be set before the first draw below.
        user = Plugin.instance.userManager.getUserLocalOnly(player.getUniqueId());
        manager = Plugin.instance.kingdomsManager;
        kingdom = Plugin.instance.kingdomsManager.getKingdom(user.kingdomUuid);
        page = 1;
        displayGUI(player);
    }

    public KingdomBannedMembersGUI(EntityPlayerMP player) {
        this((Player) player);
    }

    /**
     * Nine column positions and five row positions give 45 cells, matching the 45 bans per page.
     * Field initializers run after super(...) returns and before the rest of the constructor body,
     * so the arrays are ready when the constructor draws.
     */
    double[] offsetsX = new double[]{-234, -174.5, -116.5, -58, 0, 59.5, 117.5, 176, 234};
    double[] offsetsY = new double[]{120, 61, 2, -59, -118};

    @Override
    protected void displayGUI(EntityPlayerMP player) {
        // Copies of the base buttons and tooltips, so each redraw starts from the fixed page
        // controls and does not add to what earlier draws built.
        ArrayList<NetworkButton> newButtons = new ArrayList<>(buttons);
        ArrayList<NetworkTooltip> newTooltips = new ArrayList<>(tooltips);

        // A new list of the ban keys in the map's iteration order. The page is a subList view of
        // this copy, so the callbacks below keep the same entries even after the map changes. With
        // 50 bans, page 2 is subList(45, 50), which has five entries.
        List<UUID> bans = new ArrayList<>(kingdom.bannedUsers.keySet());
        List<UUID> bansToDisplay = bans.subList((page - 1) * 45, Math.min(bans.size(), page * 45));

        for (int i = 0; i < bansToDisplay.size(); i++) {
            // The item gets a new NBT compound whose SkullOwner tag holds the name stored for this
            // banned UUID.
            ItemStack head = new ItemStack(Items.field_151144_bL, 1, 3);
            head.func_77982_d(new NBTTagCompound());
            head.func_77978_p().func_74782_a("SkullOwner", new NBTTagString(
                    kingdom.bannedUsers.get(bansToDisplay.get(i))
            ));

            // Each cell sits at column i % 9 and row i / 9; for example, i = 10 lands at x -174.5,
            // y 61. The tooltip shows the stored name and whether the network user manager reports
            // that user as online.
            newTooltips.add(
                    new NetworkTooltip(
                            Arrays.asList(
                                    "§d" + kingdom.bannedUsers.get(bansToDisplay.get(i)),
                                    Plugin.instance.networkUserManager.isOnline(bansToDisplay.get(i)) ? "§aOnline" : "§4Offline",
                                    "",
                                    "§cClick to unban this member from your Kingdom"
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

            // Two buttons share one id: the item and a blank image on the same 30 by 32 area. Both
            // lead to the single executor registered below.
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
                            "unban_member_" + bansToDisplay.get(i),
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
                            "unban_member_" + bansToDisplay.get(i),
                            false
                    )
            );

            // The lambda needs an effectively final copy of the loop index.
            int finalI = i;
            PacketManager.registerExecutor(
                    "unban_member_" + bansToDisplay.get(i),
                    player.func_110124_au(),
                    object -> {
                        // The ban is removed from the local kingdom object at once, and the same
                        // removal is sent to the manager with the user. The redraw then reads the
                        // updated local map.
                        kingdom.setUserUnbanned(bansToDisplay.get(finalI));
                        manager.modifyKingdom(
                                user.kingdomUuid,
                                new KingdomDataModifications().removeBannedUser(bansToDisplay.get(finalI)),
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
     * Both page controls read and change the shared page field, then redraw for the player who
     * clicked.
     */
    @Override
    public void registerExecutors(Player viewer) {

        PacketManager.registerExecutor("settings_bans_next", viewer.getUniqueId(), object -> {
            EntityPlayerMP player = (EntityPlayerMP) object.player;
            // The last page index is (count - 1) / 45 with integer division. With 46 bans it is 1,
            // so page 2 is the last. With 0 bans it is -1 / 45 = 0 in Java, so the page stays at
            // 1.
            if (page - 1 >= (kingdom.bannedUsers.size() - 1) / 45)
                return;

            page++;
            displayGUI(player);
        });

        PacketManager.registerExecutor("settings_bans_previous", viewer.getUniqueId(), object -> {
            EntityPlayerMP player = (EntityPlayerMP) object.player;
            // The page never goes below 1.
            if (page <= 1)
                return;
            page--;
            displayGUI(player);
        });
    }
}
