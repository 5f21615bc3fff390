// Stand-in for SpongeAPI 7's TextColor: a chat colour, written as its § code.
package org.spongepowered.api.text.format;

public final class TextColor {
    private final String id;
    private final char code;

    public TextColor(String id, char code) {
        this.id = id;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return id;
    }

    /** The § code, e.g. "§c" for red ("" for NONE). */
    public String getCode() {
        return code == 0 ? "" : "\u00a7" + code;
    }

    @Override
    public String toString() {
        return getCode();
    }
}
