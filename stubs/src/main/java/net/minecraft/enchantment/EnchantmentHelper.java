// Stand-in for Minecraft 1.12.2's EnchantmentHelper (reads and writes a stack's enchantments; books keep theirs as StoredEnchantments).
package net.minecraft.enchantment;

import java.util.Map;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class EnchantmentHelper {
    private static String key(ItemStack stack) {
        return stack.func_77973_b() == Items.field_151134_bR ? "StoredEnchantments" : "ench";
    }

    public static void func_82782_a(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        NBTTagList list = new NBTTagList();
        // A null enchantment key is written here with id -1; the game skips null keys.
        enchantments.forEach((e, lvl) -> list.func_74742_a(entry(e, lvl)));
        if (stack.func_77978_p() == null) stack.func_77982_d(new NBTTagCompound());
        if (list.func_74745_c() == 0) stack.func_77978_p().func_82580_o(key(stack));
        else stack.func_77978_p().func_74782_a(key(stack), list);
    }

    private static NBTTagCompound entry(Enchantment e, int level) {
        NBTTagCompound c = new NBTTagCompound();
        c.func_74777_a("id", (short) Enchantment.func_185258_b(e));
        c.func_74777_a("lvl", (short) level);
        return c;
    }
}
