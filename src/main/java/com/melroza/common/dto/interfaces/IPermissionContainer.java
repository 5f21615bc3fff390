/*
 * A holder that answers whether it has a given object's permission.
 */
package com.melroza.common.dto.interfaces;

public interface IPermissionContainer {
    boolean hasPermission(IHasPermission iHasPermission);
}
