// Stand-in for Minecraft 1.12.2's AdvancementManager (the server's advancements by id; two samples registered).
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.util.ResourceLocation;

public class AdvancementManager {
    private final Map<ResourceLocation, Advancement> byId = new LinkedHashMap<>();

    public AdvancementManager() {
        register(new Advancement(new ResourceLocation("minecraft:story/root"), "crafting_table"));
        register(new Advancement(new ResourceLocation("minecraft:story/mine_stone"), "get_stone"));
    }

    /** Stand-in: adds an advancement. */
    public void register(Advancement advancement) { byId.put(advancement.func_192067_g(), advancement); }

    /** Null for an unknown id. */
    public Advancement func_192778_a(ResourceLocation id) { return byId.get(id); }
}
