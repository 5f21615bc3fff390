// Stand-in for Minecraft 1.12.2's Potion (an effect kind; a few vanilla ones registered by id).
package net.minecraft.potion;

import java.util.HashMap;
import java.util.Map;

public class Potion {
    private static final Map<Integer, Potion> BY_ID = new HashMap<>();

    static {
        String[] names = {null, "speed", "slowness", "haste", null, "strength", null, null, "jump_boost", null, "regeneration",
                "resistance", "fire_resistance", "water_breathing", "invisibility", null, "night_vision"};
        for (int id = 1; id < names.length; id++) {
            if (names[id] != null) new Potion(id, names[id]);
        }
    }

    private final int id;
    private final String name;

    /** Stand-in: makes and registers a potion. */
    public Potion(int id, String name) {
        this.id = id;
        this.name = name;
        BY_ID.put(id, this);
    }

    public static Potion func_188412_a(int id) { return BY_ID.get(id); }

    public static int func_188409_a(Potion potion) { return potion.id; }

    @Override
    public String toString() { return name; }
}
