// Stand-in for Minecraft 1.12.2's Blocks (the vanilla blocks the plugin and the host use).
package net.minecraft.init;

import net.minecraft.block.Block;

public class Blocks {
    public static final Block field_150350_a = new Block(0, "air", false);
    public static final Block field_150348_b = new Block(1, "stone", false);
    public static final Block field_150346_d = new Block(3, "dirt", false);
    public static final Block field_150486_ae = new Block(54, "chest", true);
    public static final Block field_150381_bn = new Block(116, "enchanting_table", true);
}
