/*
 * Names the four server roles a ServerData entry can declare through its type field.
 */
package com.melroza.common.dto.data.server;

public enum ServerType {
    GHOST,
    KINGDOMS,
    RESOURCE,
    SPAWN
}
