// Replacement for the dev.lightdream customgui library: a text drawn on a client GUI (only used as a list element type).
package dev.lightdream.customgui.dto.network;

public class NetworkText {
    public String text;

    @Override
    public String toString() {
        return text;
    }
}
