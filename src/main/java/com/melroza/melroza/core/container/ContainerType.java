/*
 * Names the kinds of custom container; ENCHANTING is the only one.
 */
package com.melroza.melroza.core.container;

public enum ContainerType {
    ENCHANTING
}
