// Stand-in for SpongeAPI 7's TextColor: a chat colour, written as its § code.
package org.spongepowered.api.text.format;

public final class TextColor {
    private final char code;

    public TextColor(char code) {
        this.code = code;
    }

    /** The § code, e.g. "§c" for red. */
    public String getCode() {
        return "\u00a7" + code;
    }

    @Override
    public String toString() {
        return getCode();
    }
}
