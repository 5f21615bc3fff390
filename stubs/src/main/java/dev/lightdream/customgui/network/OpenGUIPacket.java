// Replacement for the dev.lightdream customgui library: the packet that opens (or replaces) a custom screen on the client.
package dev.lightdream.customgui.network;

import dev.lightdream.customgui.dto.network.NetworkButton;
import dev.lightdream.customgui.dto.network.NetworkImage;
import dev.lightdream.customgui.dto.network.NetworkText;
import dev.lightdream.customgui.dto.network.NetworkTooltip;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@SuppressWarnings("rawtypes")
public class OpenGUIPacket implements Packet {
    public final List<NetworkImage> images;
    public final List<NetworkButton> buttons;
    public final List<NetworkTooltip> tooltips;
    public final List<NetworkText> texts;
    /** Executor id run when the client closes the screen ("" = none). */
    public final String closeExecutor;

    public OpenGUIPacket(List<NetworkImage> images, List<NetworkButton> buttons, List<NetworkTooltip> tooltips, List<NetworkText> texts, String closeExecutor) {
        // Copies: the screen is what was given now, not what the caller's lists become.
        this.images = new ArrayList<>(images);
        this.buttons = new ArrayList<>(buttons);
        this.tooltips = new ArrayList<>(tooltips);
        this.texts = new ArrayList<>(texts);
        this.closeExecutor = closeExecutor;
    }

    public void send(EntityPlayerMP player) {
        player.field_71135_a.func_147359_a(this);
    }

    @Override
    public String toString() {
        String buttonIds = buttons.stream().map(button -> button.executorId)
                .filter(id -> id != null && !id.isEmpty()).collect(Collectors.joining(", "));
        String lines = tooltips.stream().flatMap(tooltip -> tooltip.lines.stream()).collect(Collectors.joining(" | "));
        return "GUI opened: buttons [" + buttonIds + "] tooltips [" + lines + "]"
                + (closeExecutor == null || closeExecutor.isEmpty() ? "" : " close [" + closeExecutor + "]");
    }
}
