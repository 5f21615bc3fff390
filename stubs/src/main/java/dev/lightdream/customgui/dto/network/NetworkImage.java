// Replacement for the dev.lightdream customgui library: a texture drawn on a client GUI.
package dev.lightdream.customgui.dto.network;

import dev.lightdream.customgui.dto.GUIElement;

public class NetworkImage {
    public final String texturePath;
    public final int layer;
    public final GUIElement element;

    public NetworkImage(String texturePath, int layer, GUIElement element) {
        this.texturePath = texturePath;
        this.layer = layer;
        this.element = element;
    }
}
