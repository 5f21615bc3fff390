// Stand-in for Minecraft 1.12.2's GameType (game modes by id).
package net.minecraft.world;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public int func_77148_a() { return ordinal(); }

    /** SURVIVAL for an unknown id. */
    public static GameType func_77146_a(int id) { return id >= 0 && id < values().length ? values()[id] : SURVIVAL; }
}
