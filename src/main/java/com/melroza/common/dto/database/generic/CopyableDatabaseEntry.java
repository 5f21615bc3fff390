/*
 * Runs an entry's copy step against another entry, then saves that other entry, not this one.
 */
package com.melroza.common.dto.database.generic;

public interface CopyableDatabaseEntry<T extends DatabaseEntry> extends DatabaseEntry {

    void copy(T object);

    default void copyAndSave(T object) {
        copy(object);
        object.save();
    }

}
