/*
 * One save action, shared by database entries and by friend records.
 */
package com.melroza.common.dto.database.generic;

public interface Savable {

    void save();

}
