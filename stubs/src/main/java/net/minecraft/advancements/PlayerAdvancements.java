// Stand-in for Minecraft 1.12.2's PlayerAdvancements (a player's progress; private members named as the plugin reaches them by reflection).
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> field_192758_f = new LinkedHashMap<>();
    private final Set<Advancement> field_192759_g = new LinkedHashSet<>();
    private final Set<Advancement> field_192760_h = new LinkedHashSet<>();
    private final Set<Advancement> field_192761_i = new LinkedHashSet<>();
    private boolean field_192763_k = true;
    private Advancement field_194221_k;
    private boolean listening = true;

    /** Stops listening for criteria. */
    public void func_192745_a() { listening = false; }

    public AdvancementProgress func_192747_a(Advancement advancement) {
        return field_192758_f.computeIfAbsent(advancement, a -> {
            AdvancementProgress p = new AdvancementProgress();
            p.update(a.criteria);
            return p;
        });
    }

    /** Grants one criterion; false if unknown or already obtained. */
    public boolean func_192750_a(Advancement advancement, String criterion) {
        boolean granted = func_192747_a(advancement).grant(criterion);
        if (granted) field_192761_i.add(advancement);
        return granted;
    }

    private void func_192743_a(Advancement advancement, AdvancementProgress progress) {
        progress.update(advancement.criteria);
        field_192758_f.put(advancement, progress);
    }

    private void func_192748_e() {
        // no criterion triggers by itself in the stand-in
    }

    private void func_192752_d() {
        field_192758_f.forEach((a, p) -> {
            if (p.func_192108_b() && field_192759_g.add(a)) field_192760_h.add(a);
        });
    }

    private void func_192751_c() { listening = true; }
}
