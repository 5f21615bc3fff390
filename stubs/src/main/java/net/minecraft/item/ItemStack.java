// Stand-in for Minecraft 1.12.2's ItemStack (item, count, metadata and NBT tag; round-trips through NBT).
package net.minecraft.item;

import java.util.Objects;
import net.minecraft.block.Block;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null);

    private final Item item;
    private int count;
    private int meta;
    private NBTTagCompound tag;

    public ItemStack(Block block) { this(Item.func_150898_a(block), 1); }

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) { this(item, count, 0); }

    public ItemStack(Item item, int count, int meta) {
        this.item = item;
        this.count = count;
        this.meta = Math.max(0, meta);
    }

    public ItemStack(NBTTagCompound nbt) {
        this(Item.func_111206_d(nbt.func_74779_i("id")), nbt.func_74771_c("Count"), nbt.func_74765_d("Damage"));
        if (nbt.func_150297_b("tag", 10)) tag = nbt.func_74775_l("tag").func_74737_b();
    }

    /** Forge's INBTSerializable form: {id:"minecraft:stone",Count:1b,Damage:0s,tag:{...}}. */
    public NBTTagCompound serializeNBT() {
        NBTTagCompound nbt = new NBTTagCompound();
        Item it = func_77973_b();
        nbt.func_74778_a("id", String.valueOf(it.getRegistryName()));
        nbt.func_74774_a("Count", (byte) (func_190926_b() ? 0 : count));
        nbt.func_74777_a("Damage", (short) meta);
        if (tag != null) nbt.func_74782_a("tag", tag.func_74737_b());
        return nbt;
    }

    public boolean func_190926_b() {
        return this == field_190927_a || item == null || item == Items.field_190931_a || count <= 0;
    }

    public Item func_77973_b() { return func_190926_b() ? Items.field_190931_a : item; }

    public int func_190916_E() { return func_190926_b() ? 0 : count; }

    public void func_190920_e(int count) {
        if (this != field_190927_a) this.count = count;
    }

    public int func_77976_d() { return func_77973_b().func_77639_j(); }

    /** Same item and metadata (count and tag ignored). */
    public boolean func_77969_a(ItemStack other) {
        return !other.func_190926_b() && item == other.item && meta == other.meta;
    }

    /** Same item, count, metadata and tag, or both empty. */
    public static boolean func_77989_b(ItemStack a, ItemStack b) {
        if (a.func_190926_b() || b.func_190926_b()) return a.func_190926_b() && b.func_190926_b();
        return a.item == b.item && a.count == b.count && a.meta == b.meta && Objects.equals(a.tag, b.tag);
    }

    public NBTTagCompound func_77978_p() { return tag; }

    public void func_77982_d(NBTTagCompound tag) { this.tag = tag; }

    public ItemStack func_77946_l() {
        if (func_190926_b()) return field_190927_a;
        ItemStack copy = new ItemStack(item, count, meta);
        if (tag != null) copy.tag = tag.func_74737_b();
        return copy;
    }

    /** Adds {id, lvl} to the "ench" list of the tag. */
    public void func_77966_a(Enchantment enchantment, int level) {
        if (tag == null) tag = new NBTTagCompound();
        if (!tag.func_150297_b("ench", 9)) tag.func_74782_a("ench", new NBTTagList());
        NBTTagCompound e = new NBTTagCompound();
        e.func_74777_a("id", (short) Enchantment.func_185258_b(enchantment));
        // Keeps the level as a full short; the game first narrows it to a byte, so level 200 is
        // stored as 200 here but as -56 in the game.
        e.func_74777_a("lvl", (short) level);
        tag.func_150295_c("ench", 10).func_74742_a(e);
    }

    @Override
    public String toString() {
        if (func_190926_b()) return "empty";
        // Uses the registry name, drops "@0" and appends the tag, e.g. "2xminecraft:stone"; the
        // game prints the unlocalized name and always the damage.
        return count + "x" + item.getRegistryName() + (meta != 0 ? "@" + meta : "") + (tag != null ? " " + tag : "");
    }
}
