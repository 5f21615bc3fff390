// Stand-in for SpongeAPI 7's Location: a position in an extent.
package org.spongepowered.api.world;

import com.flowpowered.math.vector.Vector3d;
import com.flowpowered.math.vector.Vector3i;
import org.spongepowered.api.block.BlockType;
import org.spongepowered.api.world.extent.Extent;

public final class Location<E extends Extent> {
    /**
     * This is a strong reference, whereas Sponge's Location holds its extent only weakly.
     */
    private final E extent;
    private final Vector3d position;

    public Location(E extent, double x, double y, double z) {
        this(extent, new Vector3d(x, y, z));
    }

    public Location(E extent, Vector3d position) {
        this.extent = extent;
        this.position = position;
    }

    /** Exact far from 0: flow-math's Vector3i.toDouble() and Vector3d.floor() go through float. */
    public Location(E extent, Vector3i blockPosition) {
        this(extent, new Vector3d((double) blockPosition.getX(), (double) blockPosition.getY(), (double) blockPosition.getZ()));
    }

    public E getExtent() {
        return extent;
    }

    public Vector3d getPosition() {
        return position;
    }

    public Vector3i getBlockPosition() {
        return new Vector3i(position.getX(), position.getY(), position.getZ());
    }

    public double getX() {
        return position.getX();
    }

    public double getY() {
        return position.getY();
    }

    public double getZ() {
        return position.getZ();
    }

    public int getBlockX() {
        return getBlockPosition().getX();
    }

    public int getBlockY() {
        return getBlockPosition().getY();
    }

    public int getBlockZ() {
        return getBlockPosition().getZ();
    }

    public BlockType getBlockType() {
        return extent.getBlockType(getBlockX(), getBlockY(), getBlockZ());
    }

    public boolean hasTileEntity() {
        return extent.hasTileEntity(getBlockX(), getBlockY(), getBlockZ());
    }

    @Override
    public String toString() {
        // Sponge's Location prints its position vector and its extent instead of this world-name
        // form.
        String name = extent instanceof World ? ((World) extent).getName() : String.valueOf(extent);
        return name + " (" + fmt(getX()) + ", " + fmt(getY()) + ", " + fmt(getZ()) + ")";
    }

    private static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
