package com.melroza.common.utils;

import java.util.HashMap;

import lombok.SneakyThrows;

/**
 * Creates a Hash map that creates objects with a default constructor if you try and retrieve a non existent element
 */
public class DefaultHashMap<T,C> extends HashMap<T, C> {
    private final Class<C> valueClass;

    public DefaultHashMap(Class<C> valueClass) {
        this.valueClass = valueClass;
    }

    @SneakyThrows
    public C get(T key, boolean exact) {
        C output = super.get(key);
        // exact is ignored. A key mapped to null keeps returning null; only absent keys get a new
        // no-arg instance, stored before it is returned.
        if (!super.containsKey(key)) {
            output = this.valueClass.newInstance();
            this.put(key, output);
        }
        return output;
    }

    @Override
    public C get(Object key) {
        return get((T) key, true);
    }
}
