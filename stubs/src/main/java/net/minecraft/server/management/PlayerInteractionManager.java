// Stand-in for Minecraft 1.12.2's PlayerInteractionManager (holds a player's game mode).
package net.minecraft.server.management;

import net.minecraft.world.GameType;
import net.minecraft.world.World;

public class PlayerInteractionManager {
    private GameType gameType = GameType.SURVIVAL;

    public PlayerInteractionManager(World world) {
    }

    public GameType func_73081_b() { return gameType; }
}
