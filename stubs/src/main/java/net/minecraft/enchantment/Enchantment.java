// Stand-in for Minecraft 1.12.2's Enchantment (with its id registry).
package net.minecraft.enchantment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.minecraft.init.Enchantments;
import net.minecraft.item.ItemStack;

public class Enchantment {
    private static final Map<Integer, Enchantment> BY_ID = new LinkedHashMap<>();

    static {
        Objects.hashCode(Enchantments.field_180310_c); // loads the vanilla enchantments
    }

    private final int id;
    private final String name;
    private final int maxLevel;
    public final EnumEnchantmentType field_77351_y;

    /** Stand-in: makes and registers an enchantment; name is the translation key without "enchantment.". */
    public Enchantment(int id, String name, int maxLevel, EnumEnchantmentType type) {
        this.id = id;
        this.name = name;
        this.maxLevel = maxLevel;
        this.field_77351_y = type;
        BY_ID.put(id, this);
    }

    /** Stand-in: every registered enchantment, in registration order. */
    public static List<Enchantment> getAll() { return new ArrayList<>(BY_ID.values()); }

    public static int func_185258_b(Enchantment e) { return e == null ? -1 : e.id; }

    public static Enchantment func_185262_c(int id) { return BY_ID.get(id); }

    public String func_77320_a() { return "enchantment." + name; }

    public int func_77325_b() { return maxLevel; }

    public boolean func_92089_a(ItemStack stack) { return field_77351_y.func_77557_a(stack.func_77973_b()); }

    @Override
    public String toString() { return func_77320_a(); }
}
