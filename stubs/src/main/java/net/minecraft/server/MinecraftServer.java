// Stand-in for Minecraft 1.12.2's MinecraftServer (the host fills or overrides what it serves).
package net.minecraft.server;

import java.util.Objects;
import net.minecraft.advancements.AdvancementManager;
import net.minecraft.command.ICommandManager;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.Item;
import net.minecraft.server.management.PlayerList;
import net.minecraft.world.World;

public class MinecraftServer {
    public ICommandManager commandManager = (sender, command) -> 0;
    public PlayerList playerList = new PlayerList();
    public World entityWorld = new World();
    public AdvancementManager advancementManager = new AdvancementManager();

    public MinecraftServer() {
        // Loads the item and enchantment registries on this thread before worker threads touch them.
        Objects.hash(Item.func_150899_d(0), Enchantment.func_185262_c(0));
    }

    public ICommandManager func_71187_D() { return commandManager; }

    public PlayerList func_184103_al() { return playerList; }

    public World func_130014_f_() { return entityWorld; }

    public AdvancementManager func_191949_aK() { return advancementManager; }
}
