/*
 * Gson adapter that writes an Enchantment as the integer func_185258_b returns for it and reads it
 * back by passing that integer to func_185262_c. The two calls must map onto each other.
 */
package com.melroza.plugin.dto.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import net.minecraft.enchantment.Enchantment;

public class EnchantAdapter extends TypeAdapter<Enchantment> {

    @Override
    public void write(JsonWriter jsonWriter, Enchantment item) throws IOException {
        jsonWriter.value(Enchantment.func_185258_b(item));
    }

    @Override
    public Enchantment read(JsonReader jsonReader) throws IOException {
        return Enchantment.func_185262_c(jsonReader.nextInt());
    }

}
