// Stand-in for Minecraft 1.12.2's JsonUtils (strict Gson reading that gives null on failure).
package net.minecraft.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import java.io.StringReader;
import java.lang.reflect.Type;

public class JsonUtils {
    @SuppressWarnings("unchecked")
    public static <T> T func_193840_a(Gson gson, String json, Type type) {
        try {
            return (T) gson.getAdapter(TypeToken.get(type)).read(new JsonReader(new StringReader(json))); // strict by default
        } catch (Exception e) {
            return null;
        }
    }
}
