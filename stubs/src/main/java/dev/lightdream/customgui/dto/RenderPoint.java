// Replacement for the dev.lightdream customgui library: the screen point GUI element coordinates are offsets from.
package dev.lightdream.customgui.dto;

public enum RenderPoint {
    CENTER
}
