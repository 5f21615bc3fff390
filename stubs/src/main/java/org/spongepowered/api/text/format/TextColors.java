// Stand-in for SpongeAPI 7's TextColors: the chat colour constants.
package org.spongepowered.api.text.format;

public final class TextColors {
    public static final TextColor NONE = new TextColor("none", (char) 0);
    public static final TextColor BLACK = new TextColor("black", '0');
    public static final TextColor DARK_BLUE = new TextColor("dark_blue", '1');
    public static final TextColor DARK_GREEN = new TextColor("dark_green", '2');
    public static final TextColor DARK_AQUA = new TextColor("dark_aqua", '3');
    public static final TextColor DARK_RED = new TextColor("dark_red", '4');
    public static final TextColor DARK_PURPLE = new TextColor("dark_purple", '5');
    public static final TextColor GOLD = new TextColor("gold", '6');
    public static final TextColor GRAY = new TextColor("gray", '7');
    public static final TextColor DARK_GRAY = new TextColor("dark_gray", '8');
    public static final TextColor BLUE = new TextColor("blue", '9');
    public static final TextColor GREEN = new TextColor("green", 'a');
    public static final TextColor AQUA = new TextColor("aqua", 'b');
    public static final TextColor RED = new TextColor("red", 'c');
    public static final TextColor LIGHT_PURPLE = new TextColor("light_purple", 'd');
    public static final TextColor YELLOW = new TextColor("yellow", 'e');
    public static final TextColor WHITE = new TextColor("white", 'f');
    public static final TextColor RESET = new TextColor("reset", 'r');

    private TextColors() {
    }
}
