// Replacement for the dev.lightdream customgui library: position and size of a client GUI element.
package dev.lightdream.customgui.dto;

public class GUIElement {
    public final double x;
    public final double y;
    public final double width;
    public final double height;
    public final RenderPoint renderPoint;
    public final boolean scaled;

    public GUIElement(double x, double y, double width, double height, RenderPoint renderPoint, boolean scaled) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.renderPoint = renderPoint;
        this.scaled = scaled;
    }
}
