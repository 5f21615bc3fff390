// Stand-in for Minecraft 1.12.2's InventoryPlayer (main 36, armour 4, off-hand 1; slots 0-35, 36-39, 40).
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class InventoryPlayer {
    public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
    public EntityPlayer field_70458_d;
    private final List<NonNullList<ItemStack>> all = Arrays.asList(field_70462_a, field_70460_b, field_184439_c);

    public InventoryPlayer(EntityPlayer player) { this.field_70458_d = player; }

    /** Merges into matching stacks of the main inventory, then fills empty slots; shrinks stack by what fit. */
    public boolean func_70441_a(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        int max = stack.func_77976_d();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < field_70462_a.size() && stack.func_190916_E() > 0; i++) {
                ItemStack slot = field_70462_a.get(i);
                if (pass == 0 && !slot.func_190926_b() && slot.func_77969_a(stack) && Objects.equals(slot.func_77978_p(), stack.func_77978_p())) {
                    int move = Math.min(stack.func_190916_E(), max - slot.func_190916_E());
                    if (move <= 0) continue;
                    slot.func_190920_e(slot.func_190916_E() + move);
                    stack.func_190920_e(stack.func_190916_E() - move);
                } else if (pass == 1 && slot.func_190926_b()) {
                    ItemStack put = stack.func_77946_l();
                    put.func_190920_e(Math.min(stack.func_190916_E(), max));
                    field_70462_a.set(i, put);
                    stack.func_190920_e(stack.func_190916_E() - put.func_190916_E());
                }
            }
        }
        return stack.func_190916_E() == 0;
    }

    public int func_70302_i_() { return 41; }

    public ItemStack func_70301_a(int index) {
        for (NonNullList<ItemStack> list : all) {
            if (index < list.size()) return list.get(index);
            index -= list.size();
        }
        return ItemStack.field_190927_a;
    }

    public void func_70299_a(int index, ItemStack stack) {
        for (NonNullList<ItemStack> list : all) {
            if (index < list.size()) {
                list.set(index, stack);
                return;
            }
            index -= list.size();
        }
    }

    public void func_174888_l() {
        for (NonNullList<ItemStack> list : all) list.replaceAll(s -> ItemStack.field_190927_a);
    }
}
