/*
 * Anything that names the permission needed to use it.
 */
package com.melroza.common.dto.interfaces;

public interface IHasPermission {
    String getPermission();
}
