// Stand-in for Minecraft 1.12.2's ITextComponent (chat text).
package net.minecraft.util.text;

public interface ITextComponent {
    /** The text with its formatting codes. */
    String func_150254_d();
}
