/*
 * Lists who may enter a kingdom, with each constant carrying the human-readable label that
 * getDisplayName returns.
 */
package com.melroza.common.dto.data.kingdom;

public enum AccessType {
    EVERYONE("Everyone"),
    MEMBERS("Members"),
    FRIENDS("Friends"),
    MEMBERS_FRIENDS("Members and Friends"),
    NOBODY("Nobody"),
    ;

    private String displayName;

    AccessType(String name) {
        displayName = name;
    }

    public String getDisplayName() {
        return displayName;
    }
}
