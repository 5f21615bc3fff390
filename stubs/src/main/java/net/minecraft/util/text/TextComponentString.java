// Stand-in for Minecraft 1.12.2's TextComponentString (a plain chat text).
package net.minecraft.util.text;

public class TextComponentString implements ITextComponent {
    private final String text;

    public TextComponentString(String text) { this.text = text; }

    @Override
    public String func_150254_d() { return text; }

    @Override
    public String toString() { return text; }
}
