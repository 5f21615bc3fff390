package com.melroza.common.enums;

/**
 * The setting value that a user has applied to a privacy setting type
 */
public enum RelationshipValue {
    NOBODY(0),
    FRIENDS(1),
    EVERYBODY(2);

    /**
     * The permission level of this value. Higher permission level means more permission
     */
    private final int permissionLevel;

    RelationshipValue(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public static RelationshipValue getByID(int id) {
        for (RelationshipValue value : values()) {
            if (value.permissionLevel == id) {
                return value;
            }
        }
        // Unknown levels fall back to NOBODY.
        return NOBODY;
    }

    /**
     * Checks whether the specified value grants at least the permission level of this value
     *
     * @param type The value set by the other party
     * @return Whether the player with that access is allowed
     */
    boolean hasPermission(RelationshipValue type) {
        // For example, FRIENDS.hasPermission(EVERYBODY) is true and
        // EVERYBODY.hasPermission(FRIENDS) is false.
        return type.permissionLevel >= permissionLevel;
    }

    public RelationshipValue getNext() {
        // Wraps around: EVERYBODY (2) asks for 3, which falls back to NOBODY.
        return getByID(permissionLevel + 1);
    }
}
