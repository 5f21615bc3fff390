// Replacement for the dev.lightdream customgui library: an item stack drawn on a client GUI.
package dev.lightdream.customgui.dto.network;

import dev.lightdream.customgui.dto.GUIElement;
import net.minecraft.item.ItemStack;

public class NetworkDisplayItem {
    public final ItemStack stack;
    public final int layer;
    public final int scale;
    public final GUIElement element;

    public NetworkDisplayItem(ItemStack stack, int layer, int scale, GUIElement element) {
        this.stack = stack;
        this.layer = layer;
        this.scale = scale;
        this.element = element;
    }
}
