/*
 * Wraps a list so it can be serialized as JSON through the shared Gson. Calls pass straight
 * through to the held list.
 */
package com.melroza.common.dto.data.generic;

import com.melroza.common.dto.data.SerializableDataImpl;

import java.util.ArrayList;
import java.util.List;

public class SerializableList<K> extends SerializableDataImpl {
    public List<K> list = new ArrayList<>();

    @SuppressWarnings("unused")
    public SerializableList() { }

    public SerializableList(List<K> list) {
        // Keeps the caller's list itself, so later changes through either reference are seen by
        // both.
        this.list = list;
    }

    public K get(int index) {
        return list.get(index);
    }

    public void add(K value) {
        list.add(value);
    }

    @SuppressWarnings("unused")
    public void remove(K value) {
        // Removes only the first element equal to value.
        list.remove(value);
    }

}
