// Stand-in for Minecraft 1.12.2's NBTTagList.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> list = new ArrayList<>();

    /**
     * Adds any tag without checking its type, unlike Minecraft, which refuses a tag whose type
     * differs from the list's.
     */
    public void func_74742_a(NBTBase tag) { list.add(tag); }

    public NBTTagCompound func_150305_b(int i) {
        NBTBase t = i >= 0 && i < list.size() ? list.get(i) : null;
        return t instanceof NBTTagCompound ? (NBTTagCompound) t : new NBTTagCompound();
    }

    public int func_74745_c() { return list.size(); }

    /** Type id of the elements (0 when empty). */
    public int func_150303_d() { return list.isEmpty() ? 0 : list.get(0).func_74732_a(); }

    @Override
    public byte func_74732_a() { return 9; }

    @Override
    public NBTTagList func_74737_b() {
        NBTTagList copy = new NBTTagList();
        for (NBTBase t : list) copy.list.add(t.func_74737_b());
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof NBTTagList && ((NBTTagList) o).list.equals(list); }

    @Override
    public int hashCode() { return list.hashCode(); }

    @Override
    public String toString() { return list.stream().map(String::valueOf).collect(Collectors.joining(",", "[", "]")); }
}
