/*
 * Gson adapter that stores an Item as the integer func_150891_b gives and rebuilds it with
 * func_150899_d. The two calls must map onto each other.
 */
package com.melroza.plugin.dto.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import net.minecraft.item.Item;

public class ItemAdapter extends TypeAdapter<Item> {

    @Override
    public void write(JsonWriter jsonWriter, Item item) throws IOException {
        jsonWriter.value(Item.func_150891_b(item));
    }

    @Override
    public Item read(JsonReader jsonReader) throws IOException {
        return Item.func_150899_d(jsonReader.nextInt());
    }

}
