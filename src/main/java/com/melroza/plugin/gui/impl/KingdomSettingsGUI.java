/*
 * Builds the kingdom settings screen, which has three clickable areas for members, visiting rule
 * and reset, and sends it to a player. The constructor hands fixed images, buttons and two
 * tooltips to GUI and displays at once. displayGUI then adds a third tooltip, rebuilt on every
 * call from the kingdom's current access flags, so the visiting list shows the latest rule. Button
 * presses reach handlers registered by id and the owner's unique id, and each handler schedules
 * its work as a Task on Plugin.instance. The reset and close handlers share the confirms list,
 * which turns reset into a two-click action.
 */
package com.melroza.plugin.gui.impl;

import com.melroza.common.dto.data.kingdom.AccessType;
import com.melroza.common.dto.data.kingdom.KingdomDataModifications;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.gui.GUI;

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
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextFormatting;

import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.scheduler.Task;
import org.spongepowered.api.text.Text;

public class KingdomSettingsGUI extends GUI {

    /**
     * Holds the keys of players who have clicked reset once. A second reset click from a listed
     * player goes ahead, and the close handler removes the key so the confirmation starts over.
     */
    private final List<UUID> confirms = new ArrayList<>();


    public KingdomSettingsGUI(Player player) {
        // Each tooltip rectangle matches its button rectangle, so hovering a button shows its
        // text: members at y 70, visiting at y -20 and reset at y -110. The visiting tooltip is
        // missing here because its text depends on the current access rule, so displayGUI adds it.
        super(Arrays.asList(
                        new NetworkImage("textures/gui/kingdom/settings.png", 1,
                                new GUIElement(0, 0, 572, 390, RenderPoint.CENTER, true))
                ),
                Arrays.asList(
                        new NetworkButton(new NetworkImage("textures/gui/blank.png", 1,
                                new GUIElement(0, 70, 370, 88, RenderPoint.CENTER, true)),
                                "settings_open_members", true),
                        new NetworkButton(new NetworkImage("textures/gui/blank.png", 1,
                                new GUIElement(0, -20, 370, 88, RenderPoint.CENTER, true)),
                                "settings_swap_visit", true),
                        new NetworkButton(new NetworkImage("textures/gui/blank.png", 1,
                                new GUIElement(0, -110, 370, 88, RenderPoint.CENTER, true)),
                                "settings_reset_kingdom", true)
                ),
                Arrays.asList(
                        new NetworkTooltip(Arrays.asList("§dMembers", "§7View all Kingdom members and modify", "§7their permission levels!"),
                                1, 1, new GUIElement(0, 70, 370, 88, RenderPoint.CENTER, true)
                        ),
                        new NetworkTooltip(Arrays.asList("§cReset Kingdom", "§7Destroy your Kingdom to create anew!", "§4This action is irreversible."),
                                1, 1, new GUIElement(0, -110, 370, 88, RenderPoint.CENTER, true)
                        )
                ),
                Collections.emptyList(), "settings_close", player);
        // Sends the screen right away, so constructing the object is enough to open it for the
        // player.
        displayGUI(player);
    }

    public KingdomSettingsGUI(EntityPlayerMP player) {
        // This cast needs the EntityPlayerMP instance to also be a Sponge Player.
        this((Player) player);
    }

    @Override
    protected void displayGUI(EntityPlayerMP player) {
        // Copies tooltips so the per-call visiting tooltip never lands in the shared list. Without
        // the copy, every redisplay would stack one more visiting tooltip.
        List<NetworkTooltip> newTooltips = new ArrayList<>(tooltips);
        newTooltips.add(new NetworkTooltip(getVistingLore(player),
                1, 1, new GUIElement(0, -20, 370, 88, RenderPoint.CENTER, true)
        ));

        // closeExecutor holds the "settings_close" id passed to super, so closing this screen
        // fires the handler that clears the player's reset confirmation.
        OpenGUIPacket packet = new OpenGUIPacket(images, buttons, newTooltips, texts, closeExecutor);
        packet.send(player);
    }

    @Override
    public void registerExecutors(Player owner) {
        PacketManager.registerExecutor("settings_open_members", owner.getUniqueId(), executorObject -> {
            EntityPlayerMP player = (EntityPlayerMP) executorObject.player;
            Task.builder().execute(() -> new KingdomMembersGUI(player)).submit(Plugin.instance);
        });

        PacketManager.registerExecutor("settings_swap_visit", owner.getUniqueId(), executorObject -> {
            EntityPlayerMP player = (EntityPlayerMP) executorObject.player;
            Task.builder().execute(() -> {
                PUser user = Plugin.instance.userManager.getUserLocalOnly(player.func_110124_au());
                // Moves to the next AccessType in declaration order and wraps at the end. For
                // example, with 5 constants and a current ordinal of 4, (4 + 1) % 5 = 0 selects
                // the first constant. The starting value comes from getAccessType, which derives
                // it from the kingdom's boolean flags.
                AccessType type = AccessType.values()[(getAccessType(player).ordinal() + 1) % AccessType.values().length];
                Plugin.instance.kingdomsManager.modifyKingdomRespond(
                        user.kingdomUuid,
                        new KingdomDataModifications().setAccess(type),
                        user
                );
                // Sends the screen again so the visiting tooltip is rebuilt from the modified
                // kingdom.
                displayGUI(player);
            }).submit(Plugin.instance);
        });

        PacketManager.registerExecutor("settings_reset_kingdom", owner.getUniqueId(), executorObject -> {
            EntityPlayerMP player = (EntityPlayerMP) executorObject.player;
            Task.builder().execute(() -> {
                // Reset is only allowed when config.serverType is SPAWN. On any other server, the
                // player gets onlyInWorld with "world" filled in as "Spawn", and confirms stays
                // untouched.
                if (!Plugin.instance.config.serverType.equals(ServerType.SPAWN)) {
                    ((Player) player).sendMessage(Text.of(Plugin.instance.lang.onlyInWorld
                            .parse("world", "Spawn")
                            .parse()));
                    return;
                }
                // The first click records the key and shows a red warning. A later click while the
                // key is still listed calls func_71053_j and passes "/deletekingdom confirm" to
                // func_71556_a for this player. That path does not remove the key.
                if (!confirms.contains(player.func_110124_au())) {
                    confirms.add(player.func_110124_au());
                    ((Player) player).sendMessage(Text.of(TextFormatting.RED + "Click again to confirm deletion!"));
                } else {
                    player.func_71053_j();
                    player.func_184102_h().func_71187_D().func_71556_a(player, "/deletekingdom confirm");
                }
            }).submit(Plugin.instance);
        });

        PacketManager.registerExecutor("settings_close", owner.getUniqueId(), executorObject -> {
            EntityPlayerMP player = (EntityPlayerMP) executorObject.player;
            // A player who closes the screen between the two clicks has to click reset twice
            // again. If the key is not in the list, remove leaves it unchanged.
            Task.builder().execute(() -> confirms.remove(player.func_110124_au())).submit(Plugin.instance);
        });
    }

    /**
     * The result starts with four fixed lines (heading, two description lines and a blank), then
     * adds one bullet per AccessType. The rule from getAccessType is light purple and every other
     * rule is gray.
     */
    public List<String> getVistingLore(EntityPlayerMP player) {
        List<String> lore = new ArrayList<>(Arrays.asList("§dVisiting Setting", "§7Choose who can visit your Kingdom,", "§7even while you're gone!", ""));

        AccessType rule = getAccessType(player);

        for (AccessType value : AccessType.values()) {
            lore.add((value == rule ? TextFormatting.LIGHT_PURPLE : TextFormatting.GRAY) + "• " + value.getDisplayName());
        }

        return lore;
    }

    /**
     * Checks the flags in priority order. accessEveryone wins over everything, and members plus
     * friends together give MEMBERS_FRIENDS before either flag is checked alone. With no flag set,
     * the result is NOBODY. Example: everyone false, members true, friends false gives MEMBERS.
     * The user's kingdomUuid must resolve through getKingdom, because the kingdom's fields are
     * read directly.
     */
    public AccessType getAccessType(EntityPlayerMP player) {
        PUser user = Plugin.instance.userManager.getUser(player);
        PKingdom kingdom = Plugin.instance.kingdomsManager.getKingdom(user.kingdomUuid);

        if (kingdom.accessEveryone) {
            return AccessType.EVERYONE;
        } else if (kingdom.accessMembers && kingdom.accessFriends) {
            return AccessType.MEMBERS_FRIENDS;
        } else if (kingdom.accessMembers) {
            return AccessType.MEMBERS;
        } else if (kingdom.accessFriends) {
            return AccessType.FRIENDS;
        } else {
            return AccessType.NOBODY;
        }
    }
}
