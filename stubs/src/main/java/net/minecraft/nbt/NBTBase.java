// Stand-in for Minecraft 1.12.2's NBTBase (a tag of the named binary tag tree; toString is SNBT).
package net.minecraft.nbt;

public abstract class NBTBase {
    /** Tag type id: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound. */
    public abstract byte func_74732_a();

    public abstract NBTBase func_74737_b();
}
