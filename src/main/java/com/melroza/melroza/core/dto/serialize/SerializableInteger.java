/*
 * Wraps a single int as one piece of container data, described by its bare number, e.g. 7 prints
 * as "7".
 */
package com.melroza.melroza.core.dto.serialize;

public class SerializableInteger implements ISingleSerializable<SerializableInteger> {

    public int value;

    public SerializableInteger(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

}
