// Stand-in for Minecraft 1.12.2's Entity.
package net.minecraft.entity;

import java.util.UUID;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

public class Entity implements ICommandSender {
    public World field_70170_p;
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public boolean field_70128_L;
    protected UUID field_96093_i = UUID.randomUUID();
    protected MinecraftServer mcServer;

    public Entity(World world) { this.field_70170_p = world; }

    public UUID func_110124_au() { return field_96093_i; }

    /**
     * Gives the class's simple name in this stub; the game gives the custom name or the translated
     * entity name.
     */
    @Override
    public String func_70005_c_() { return getClass().getSimpleName(); }

    @Override
    public MinecraftServer func_184102_h() { return mcServer; }

    /** Kills the entity (marks it dead). */
    public void func_174812_G() { field_70128_L = true; }
}
