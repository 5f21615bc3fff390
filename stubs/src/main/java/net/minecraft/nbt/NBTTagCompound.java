// Stand-in for Minecraft 1.12.2's NBTTagCompound.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    /**
     * Keys keep the order they were added in, so toString lists them that way; Minecraft's
     * compound uses a HashMap with no set order.
     */
    private final Map<String, NBTBase> map = new LinkedHashMap<>();

    public void func_74782_a(String key, NBTBase tag) { map.put(key, tag); }

    public void func_74774_a(String key, byte v) { map.put(key, new NBTTagByte(v)); }

    public void func_74777_a(String key, short v) { map.put(key, new NBTTagShort(v)); }

    public void func_74768_a(String key, int v) { map.put(key, new NBTTagInt(v)); }

    public void func_74778_a(String key, String v) { map.put(key, new NBTTagString(v)); }

    public NBTBase func_74781_a(String key) { return map.get(key); }

    /** Has a tag of that type id under key (99: any number). */
    public boolean func_150297_b(String key, int type) {
        NBTBase t = map.get(key);
        return t != null && (type == 99 ? t instanceof NBTPrimitive : t.func_74732_a() == type);
    }

    public void func_82580_o(String key) { map.remove(key); }

    private Number num(String key) {
        NBTBase t = map.get(key);
        return t instanceof NBTPrimitive ? ((NBTPrimitive) t).num() : 0;
    }

    public byte func_74771_c(String key) { return num(key).byteValue(); }

    public short func_74765_d(String key) { return num(key).shortValue(); }

    public int func_74762_e(String key) { return num(key).intValue(); }

    public String func_74779_i(String key) {
        NBTBase t = map.get(key);
        return t instanceof NBTTagString ? ((NBTTagString) t).func_150285_a_() : "";
    }

    public NBTTagCompound func_74775_l(String key) {
        NBTBase t = map.get(key);
        return t instanceof NBTTagCompound ? (NBTTagCompound) t : new NBTTagCompound();
    }

    /** The list under key if its elements have the given type id (or it is empty), else a new empty list. */
    public NBTTagList func_150295_c(String key, int type) {
        NBTBase t = map.get(key);
        if (t instanceof NBTTagList && (((NBTTagList) t).func_74745_c() == 0 || ((NBTTagList) t).func_150303_d() == type)) {
            return (NBTTagList) t;
        }
        return new NBTTagList();
    }

    @Override
    public byte func_74732_a() { return 10; }

    @Override
    public NBTTagCompound func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        map.forEach((k, v) -> copy.map.put(k, v.func_74737_b()));
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof NBTTagCompound && ((NBTTagCompound) o).map.equals(map); }

    @Override
    public int hashCode() { return map.hashCode(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        map.forEach((k, v) -> {
            if (sb.length() > 1) sb.append(',');
            sb.append(k.matches("[A-Za-z0-9._+-]+") ? k : NBTTagString.quote(k)).append(':').append(v);
        });
        return sb.append('}').toString();
    }
}
