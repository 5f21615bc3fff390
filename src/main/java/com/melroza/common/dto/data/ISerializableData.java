/*
 * Default serialization goes through the shared Gson, so only non-private fields appear.
 */
package com.melroza.common.dto.data;

import com.melroza.common.CommonMain;

public interface ISerializableData {

    default String serialize() {
        return CommonMain.toJson(this);
    }

    @Override
    String toString();

}
