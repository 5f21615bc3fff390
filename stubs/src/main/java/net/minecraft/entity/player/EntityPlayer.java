// Stand-in for Minecraft 1.12.2's EntityPlayer (inventory, ender chest, food, experience, profile).
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryEnderChest;
import net.minecraft.item.ItemStack;
import net.minecraft.util.FoodStats;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase {
    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    /** The player's own inventory screen, open when no other container is. */
    public Container field_71069_bz = new Container();
    public Container field_71070_bA = field_71069_bz;
    public int field_71067_cb;
    public int field_71068_ca;
    public float field_71106_cc;
    private final FoodStats foodStats = new FoodStats();
    private final InventoryEnderChest enderChest = new InventoryEnderChest();
    private final GameProfile profile;

    public EntityPlayer(World world, GameProfile profile) {
        super(world);
        this.profile = profile;
        this.field_96093_i = profile.getId();
    }

    @Override
    public String func_70005_c_() { return profile.getName(); }

    public GameProfile func_146103_bH() { return profile; }

    public FoodStats func_71024_bL() { return foodStats; }

    public InventoryEnderChest func_71005_bN() { return enderChest; }

    /**
     * Clamps the level at 0 but leaves progress and total untouched; the game also zeroes those
     * two when the level would go negative.
     */
    public void func_82242_a(int levels) { field_71068_ca = Math.max(0, field_71068_ca + levels); }

    public boolean func_191521_c(ItemStack stack) { return field_71071_by.func_70441_a(stack); }
}
