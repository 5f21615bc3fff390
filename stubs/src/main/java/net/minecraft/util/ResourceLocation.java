// Stand-in for Minecraft 1.12.2's ResourceLocation ("namespace:path" ids) and its Gson serializer.
package net.minecraft.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;
import java.util.Locale;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String id) {
        int colon = id.indexOf(':');
        // An id that starts with a colon keeps an empty namespace here; Minecraft falls back to
        // "minecraft" for it.
        this.namespace = colon < 0 ? "minecraft" : id.substring(0, colon).toLowerCase(Locale.ROOT);
        this.path = id.substring(colon + 1).toLowerCase(Locale.ROOT);
    }

    public ResourceLocation(String namespace, String path) {
        this(namespace + ":" + path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation && ((ResourceLocation) o).namespace.equals(namespace) && ((ResourceLocation) o).path.equals(path);
    }

    @Override
    public int hashCode() { return toString().hashCode(); }

    @Override
    public String toString() { return namespace + ":" + path; }

    public static class Serializer implements JsonDeserializer<ResourceLocation>, JsonSerializer<ResourceLocation> {
        @Override
        public ResourceLocation deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) {
            return new ResourceLocation(json.getAsString());
        }

        @Override
        public JsonElement serialize(ResourceLocation src, Type type, JsonSerializationContext ctx) {
            return new JsonPrimitive(src.toString());
        }
    }
}
