// Stand-in for Minecraft 1.12.2's EntityLivingBase (health and potion effects).
package net.minecraft.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;

public class EntityLivingBase extends Entity {
    private float health = 20;
    private final Map<Potion, PotionEffect> effects = new LinkedHashMap<>();

    public EntityLivingBase(World world) { super(world); }

    public float func_110143_aJ() { return health; }

    /**
     * Stores the value unclamped here, so 25 stays 25; the game clamps it between 0 and the
     * maximum health.
     */
    public void func_70606_j(float health) { this.health = health; }

    public Collection<PotionEffect> func_70651_bq() { return effects.values(); }

    public void func_70674_bp() { effects.clear(); }

    public void func_70690_d(PotionEffect effect) { effects.put(effect.func_188419_a(), effect); }

    public PotionEffect func_70660_b(Potion potion) { return effects.get(potion); }
}
