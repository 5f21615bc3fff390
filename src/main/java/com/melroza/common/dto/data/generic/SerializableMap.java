/*
 * Gives a generic key-value table a SerializableDataImpl base, with the map in a public field;
 * get, put and getOrDefault pass straight through, so a missing key yields null or the given
 * default.
 */
package com.melroza.common.dto.data.generic;

import com.melroza.common.dto.data.SerializableDataImpl;

import java.util.HashMap;
import java.util.Map;

public class SerializableMap<K, V> extends SerializableDataImpl {
    public Map<K, V> map = new HashMap<>();

    public SerializableMap() { }

    public V get(K key) {
        return map.get(key);
    }

    public void put(K key, V value) {
        map.put(key, value);
    }

    public V getOrDefault(K key, V defaultValue) {
        return map.getOrDefault(key, defaultValue);
    }

}
