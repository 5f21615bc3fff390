// Stand-in for Minecraft 1.12.2's TextFormatting (chat colours and styles; toString is the "§" code).
package net.minecraft.util.text;

public enum TextFormatting {
    DARK_PURPLE('5'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), LIGHT_PURPLE('d'), WHITE('f'), BOLD('l'), ITALIC('o');

    private final char code;

    TextFormatting(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }
}
