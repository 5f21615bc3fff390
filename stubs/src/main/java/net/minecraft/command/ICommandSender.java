// Stand-in for Minecraft 1.12.2's ICommandSender (who runs a command).
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;

public interface ICommandSender {
    String func_70005_c_();

    default void func_145747_a(ITextComponent component) {
    }

    MinecraftServer func_184102_h();
}
