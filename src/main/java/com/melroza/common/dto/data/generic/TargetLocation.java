package com.melroza.common.dto.data.generic;

import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

/**
 * Represents where a home/warp is targeting: coordinates, a user or a kingdom.
 *
 */
public class TargetLocation {

    /**
     * The target coordinates. null if targeting kingdom or user
     */
    public SerializableLocation targetCoords = null;

    /**
     * The target user UUID. null if targeting coords.
     */
    public UUID targetUserUuid = null;

    /**
     * The target kingdom UUID. null if targeting coords.
     */
    public UUID targetKingdomUuid = null;

    /**
     * Set through setSafe().
     */
    public boolean safeOverwrite = false;

    /**
     * The constructor accepts any combination of the three targets, including all null.
     */
    public TargetLocation(@Nullable SerializableLocation targetCoords, @Nullable UUID targetUserUuid, @Nullable UUID targetKingdomUuid) {
        this.targetCoords = targetCoords;
        this.targetUserUuid = targetUserUuid;
        this.targetKingdomUuid = targetKingdomUuid;
    }

    /**
     * All three targets are null and safeOverwrite is false.
     */
    public TargetLocation() {
    }

    /**
     * Returns this so it can be chained, for example new TargetLocation(coords, null,
     * null).setSafe().
     */
    public TargetLocation setSafe() {
        this.safeOverwrite = true;
        return this;
    }

    /**
     * safeOverwrite is left out of equals, hashCode and toString. Two targets that differ only in
     * that flag are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TargetLocation that = (TargetLocation) o;
        return Objects.equals(targetCoords, that.targetCoords) && Objects.equals(targetUserUuid, that.targetUserUuid) && Objects.equals(targetKingdomUuid, that.targetKingdomUuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(targetCoords, targetUserUuid, targetKingdomUuid);
    }

    @Override
    public String toString() {
        return "TargetLocation{" +
                "targetCoords=" + targetCoords +
                ", targetUserUuid=" + targetUserUuid +
                ", targetKingdomUuid=" + targetKingdomUuid +
                '}';
    }
}
