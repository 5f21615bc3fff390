package com.melroza.common.dto.data.generic;

/**
 * Represents a pending teleport location.
 *
 */
public class PendingTeleportLocation extends SerializableLocation {

    /**
     * Whether a safe location should be searched for near this location.
     */
    public boolean shouldSearchForSafe;

    /**
     * Adds the flag on top of the plain coordinates and world.
     */
    public PendingTeleportLocation(double x, double y, double z, String world, boolean shouldSearchForSafe) {
        super(x, y, z, world);
        this.shouldSearchForSafe = shouldSearchForSafe;
    }

    /**
     * Copies x, y, z and world from location, which must not be null.
     */
    public PendingTeleportLocation(SerializableLocation location, boolean shouldSearchForSafe) {
        this(location.x, location.y, location.z, location.world, shouldSearchForSafe);
    }

}
