// Stand-in for Minecraft 1.12.2's AdvancementProgress (criterion name to the date it was obtained, or null) and its Gson serializer.
package net.minecraft.advancements;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class AdvancementProgress implements Comparable<AdvancementProgress> {
    private final Map<String, Date> criteria = new LinkedHashMap<>();

    /** Keeps exactly the given criteria (new ones not obtained). */
    void update(Set<String> names) {
        criteria.keySet().retainAll(names);
        for (String n : names) criteria.putIfAbsent(n, null);
    }

    boolean grant(String criterion) {
        if (!criteria.containsKey(criterion) || criteria.get(criterion) != null) return false;
        criteria.put(criterion, new Date());
        return true;
    }

    /** Every criterion obtained. */
    public boolean func_192105_a() {
        return !criteria.isEmpty() && criteria.values().stream().allMatch(Objects::nonNull);
    }

    /** Some criterion obtained. */
    public boolean func_192108_b() {
        return criteria.values().stream().anyMatch(Objects::nonNull);
    }

    private long first() {
        return criteria.values().stream().filter(Objects::nonNull).mapToLong(Date::getTime).min().orElse(Long.MAX_VALUE);
    }

    /** Earliest obtained criterion first. */
    @Override
    public int compareTo(AdvancementProgress o) { return Long.compare(first(), o.first()); }

    @Override
    public String toString() { return criteria.toString(); }

    /** {"criteria":{"name":millis,...}} with obtained criteria only. */
    public static class Serializer implements JsonSerializer<AdvancementProgress>, JsonDeserializer<AdvancementProgress> {
        @Override
        public JsonElement serialize(AdvancementProgress src, Type type, JsonSerializationContext ctx) {
            JsonObject c = new JsonObject();
            src.criteria.forEach((k, v) -> {
                // Dates are written as epoch milliseconds, where Minecraft writes formatted date
                // strings, and no done flag is added.
                if (v != null) c.addProperty(k, v.getTime());
            });
            JsonObject o = new JsonObject();
            o.add("criteria", c);
            return o;
        }

        @Override
        public AdvancementProgress deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) {
            AdvancementProgress p = new AdvancementProgress();
            // A missing criteria object ends in a NullPointerException; each entry becomes an
            // obtained criterion at that millisecond.
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().getAsJsonObject("criteria").entrySet()) {
                p.criteria.put(e.getKey(), new Date(e.getValue().getAsLong()));
            }
            return p;
        }
    }
}
