// Stand-in for Forge's ObfuscationReflectionHelper (private members by their SRG name; no name mapping here).
package net.minecraftforge.fml.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

public class ObfuscationReflectionHelper {
    public static <T, E> T getPrivateValue(Class<? super E> cls, E instance, String fieldName) {
        return ReflectionHelper.getPrivateValue(cls, instance, fieldName);
    }

    public static <T, E> void setPrivateValue(Class<? super T> cls, T instance, E value, String fieldName) {
        Field f = ReflectionHelper.findField(cls, fieldName);
        try {
            f.set(instance, value);
        } catch (IllegalAccessException e) {
            throw new ReflectionHelper.UnableToAccessFieldException(fieldName, e);
        }
    }

    /** The declared method, already made accessible. */
    public static Method findMethod(Class<?> cls, String methodName, Class<?> returnType, Class<?>... paramTypes) {
        try {
            Method m = cls.getDeclaredMethod(methodName, paramTypes);
            if (m.getReturnType() != returnType) throw new NoSuchMethodException(methodName + " returns " + m.getReturnType());
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            throw new ReflectionHelper.UnableToFindMethodException(methodName, e);
        }
    }
}
