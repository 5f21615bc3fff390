// Replacement for the dev.lightdream customgui library: lines shown while the mouse is over an area of a client GUI.
package dev.lightdream.customgui.dto.network;

import dev.lightdream.customgui.dto.GUIElement;

import java.util.ArrayList;
import java.util.List;

public class NetworkTooltip {
    public final List<String> lines;
    public final int layer;
    public final int offset;
    public final GUIElement element;

    public NetworkTooltip(List<String> lines, int layer, int offset, GUIElement element) {
        this.lines = new ArrayList<>(lines);
        this.layer = layer;
        this.offset = offset;
        this.element = element;
    }
}
