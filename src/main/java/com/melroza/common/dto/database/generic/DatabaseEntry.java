/*
 * Database entries save, delete and serialize themselves by handing themselves to the shared
 * CommonMain instance or its JSON converter.
 */
package com.melroza.common.dto.database.generic;

import com.melroza.common.CommonMain;

public interface DatabaseEntry extends Savable {

    @Override
    default void save() {
        CommonMain.instance.saveToDatabase(this);
    }

    default void delete() {
        CommonMain.instance.deleteFromDatabase(this);
    }

    default String serialize() {
        return CommonMain.toJson(this);
    }

}
