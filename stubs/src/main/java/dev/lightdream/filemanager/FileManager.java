// Replacement for the dev.lightdream filemanager library: loads config objects from JSON files, writing defaults when missing.
package dev.lightdream.filemanager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileManager {

    private final FileManagerMain main;
    private final GsonBuilder gsonBuilder = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping();

    public FileManager(FileManagerMain main) {
        this.main = main;
    }

    /** Lets other libraries (messagebuilder) teach the file manager their types. */
    public void registerTypeAdapter(Type type, Object adapter) {
        gsonBuilder.registerTypeAdapter(type, adapter);
    }

    public <T> T load(Class<T> clazz) {
        Gson gson = gsonBuilder.create();
        File file = getFile(clazz);
        try {
            if (file.isFile()) {
                T object = gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), clazz);
                if (object != null) {
                    return object;
                }
            }
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), gson.toJson(object).getBytes(StandardCharsets.UTF_8));
            return object;
        } catch (Exception e) {
            throw new RuntimeException("Could not load " + file, e);
        }
    }

    private File getFile(Class<?> clazz) {
        String name = clazz.getSimpleName();
        name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
        return new File(main.getDataFolder(), name + ".json");
    }
}
