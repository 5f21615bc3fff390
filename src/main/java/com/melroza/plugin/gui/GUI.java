/*
 * Base for screens that are sent to a player's client. A GUI collects images, buttons, tooltips
 * and texts, then sends them in one OpenGUIPacket together with a close executor string.
 * Subclasses add elements through the protected add methods and set up their handlers in
 * registerExecutors, which the constructor calls.
 */
package com.melroza.plugin.gui;

import com.melroza.melroza.core.util.NetworkUtils;

import dev.lightdream.customgui.dto.network.NetworkButton;
import dev.lightdream.customgui.dto.network.NetworkImage;
import dev.lightdream.customgui.dto.network.NetworkText;
import dev.lightdream.customgui.dto.network.NetworkTooltip;
import dev.lightdream.customgui.network.OpenGUIPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

import org.spongepowered.api.entity.living.player.Player;

public abstract class GUI {

    protected final List<NetworkImage> images;
    protected final List<NetworkButton> buttons;
    protected final List<NetworkTooltip> tooltips;
    protected final List<NetworkText> texts;
    protected final String closeExecutor;

    public GUI(List<NetworkImage> images, List<NetworkButton> buttons, List<NetworkTooltip> tooltips,
               List<NetworkText> texts, String closeExecutor, Player player) {
        // The lists are copied, so later adds never touch the caller's lists, and callers may pass
        // unmodifiable ones.
        this.images = new ArrayList<>(images);
        this.buttons = new ArrayList<>(buttons);
        this.tooltips = new ArrayList<>(tooltips);
        this.texts = new ArrayList<>(texts);
        this.closeExecutor = closeExecutor;
        // This runs before any subclass constructor body or field initializer, so an override must
        // not depend on subclass fields.
        this.registerExecutors(player);
    }

    public GUI(List<NetworkImage> images, List<NetworkButton> buttons, List<NetworkTooltip> tooltips,
               List<NetworkText> texts, Player player) {
        // Passes an empty string as the close executor.
        this(images, buttons, tooltips, texts, "", player);
    }

    protected void displayGUI(EntityPlayerMP player) {
        // The packet is built anew on each call, so it includes every element added so far.
        OpenGUIPacket packet = new OpenGUIPacket(images, buttons, tooltips, texts, closeExecutor);
        NetworkUtils.sendPacket(packet, player);
    }

    protected void displayGUI(Player player) {
        // The cast throws ClassCastException if the Sponge player is not an EntityPlayerMP.
        this.displayGUI((EntityPlayerMP) player);
    }

    public abstract void registerExecutors(Player player);

    protected void addImage(NetworkImage image) {
        images.add(image);
    }

    protected void addButton(NetworkButton button) {
        buttons.add(button);
    }

    protected void addTooltip(NetworkTooltip tooltip) {
        tooltips.add(tooltip);
    }

    protected void addText(NetworkText text) {
        texts.add(text);
    }

}
