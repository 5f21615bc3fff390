// Stand-in for Minecraft 1.12.2's Advancement (an id and the names of its criteria).
package net.minecraft.advancements;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.util.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    final Set<String> criteria;

    public Advancement(ResourceLocation id, String... criteria) {
        this.id = id;
        this.criteria = new LinkedHashSet<>(Arrays.asList(criteria));
    }

    public ResourceLocation func_192067_g() { return id; }

    @Override
    public String toString() { return id.toString(); }
}
