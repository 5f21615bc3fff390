// Stand-in for Minecraft 1.12.2's SPacketChat (a chat line sent to the client).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.util.text.ITextComponent;

public class SPacketChat implements Packet<Object> {
    private final ITextComponent component;

    public SPacketChat(ITextComponent component) { this.component = component; }

    public ITextComponent func_148915_c() { return component; }

    @Override
    public String toString() { return "chat: " + component.func_150254_d(); }
}
