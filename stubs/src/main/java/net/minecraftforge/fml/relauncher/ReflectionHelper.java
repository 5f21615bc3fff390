// Stand-in for Forge's ReflectionHelper (private field access by one of several names).
package net.minecraftforge.fml.relauncher;

import java.lang.reflect.Field;

public class ReflectionHelper {
    /** The first declared field of cls with one of the names, made accessible. */
    public static Field findField(Class<?> cls, String... names) {
        for (String name : names) {
            try {
                Field f = cls.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // try the next name
            } catch (RuntimeException e) {
                // Forge moves on to the next name after any exception instead of stopping here.
                throw new UnableToAccessFieldException(name, e);
            }
        }
        // The cause is null here; Forge passes the last lookup failure.
        throw new UnableToFindFieldException(String.join("/", names), null);
    }

    @SuppressWarnings("unchecked")
    public static <T, E> T getPrivateValue(Class<? super E> cls, E instance, String... names) {
        Field f = findField(cls, names);
        try {
            return (T) f.get(instance);
        } catch (IllegalAccessException e) {
            throw new UnableToAccessFieldException(f.getName(), e);
        }
    }

    public static class UnableToFindFieldException extends RuntimeException {
        public UnableToFindFieldException(String name, Throwable cause) { super(name, cause); }
    }

    public static class UnableToAccessFieldException extends RuntimeException {
        public UnableToAccessFieldException(String name, Throwable cause) { super(name, cause); }
    }

    public static class UnableToFindMethodException extends RuntimeException {
        public UnableToFindMethodException(String name, Throwable cause) { super(name, cause); }
    }
}
