// Replacement for the dev.lightdream messagebuilder library: makes the file manager store MessageBuilders as plain strings.
package dev.lightdream.messagebuilder;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import dev.lightdream.filemanager.FileManager;

import java.io.IOException;

public class MessageBuilderManager {

    public static void init(FileManager fileManager) {
        fileManager.registerTypeAdapter(MessageBuilder.class, new TypeAdapter<MessageBuilder>() {
            @Override
            public void write(JsonWriter out, MessageBuilder value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    out.value(value.toString());
                }
            }

            @Override
            public MessageBuilder read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                return new MessageBuilder(in.nextString());
            }
        });
    }
}
