// Stand-in for Minecraft 1.12.2's NBTPrimitive (base of the number tags).
package net.minecraft.nbt;

public abstract class NBTPrimitive extends NBTBase {
    abstract Number num();

    @Override
    public NBTBase func_74737_b() { return this; }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NBTPrimitive) o).num().equals(num());
    }

    @Override
    public int hashCode() { return num().hashCode(); }
}
