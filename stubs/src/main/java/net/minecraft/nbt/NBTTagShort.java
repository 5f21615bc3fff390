// Stand-in for Minecraft 1.12.2's NBTTagShort.
package net.minecraft.nbt;

public class NBTTagShort extends NBTPrimitive {
    private final short data;

    public NBTTagShort(short data) { this.data = data; }

    @Override
    public byte func_74732_a() { return 2; }

    @Override
    Number num() { return data; }

    @Override
    public String toString() { return data + "s"; }
}
