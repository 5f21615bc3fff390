// Stand-in for Nucleus' Kit (a plugin on the host): one kit as read from the server folder's kits.json.
package io.github.nucleuspowered.nucleus.api.nucleusdata;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class Kit {
    /** Filled from kits.json by the kit service (Gson). */
    public String name;
    public List<KitItem> items = new ArrayList<>();
    public Long cooldown;
    public boolean oneTime;
    public boolean firstJoin;

    public Optional<Duration> getCooldown() {
        return cooldown == null ? Optional.empty() : Optional.of(Duration.ofSeconds(cooldown));
    }

    public boolean isOneTime() {
        return oneTime;
    }

    public boolean isFirstJoinKit() {
        return firstJoin;
    }

    public static class KitItem {
        public String id;
        public int count = 1;
    }
}
