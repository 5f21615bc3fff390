/*
 * toString returns the JSON, so printing needs onEnable to have run.
 */
package com.melroza.common.dto.data;

public abstract class SerializableDataImpl implements ISerializableData {

    @Override
    public String toString() {
        return serialize();
    }

}
