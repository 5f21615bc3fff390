// Stand-in for Minecraft 1.12.2's NBTTagDouble.
package net.minecraft.nbt;

public class NBTTagDouble extends NBTPrimitive {
    private final double data;

    public NBTTagDouble(double data) { this.data = data; }

    @Override
    public byte func_74732_a() { return 6; }

    @Override
    Number num() { return data; }

    @Override
    public String toString() { return data + "d"; }
}
