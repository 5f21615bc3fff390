// Stand-in for Minecraft 1.12.2's NBTTagInt.
package net.minecraft.nbt;

public class NBTTagInt extends NBTPrimitive {
    private final int data;

    public NBTTagInt(int data) { this.data = data; }

    @Override
    public byte func_74732_a() { return 3; }

    @Override
    Number num() { return data; }

    @Override
    public String toString() { return data + ""; }
}
