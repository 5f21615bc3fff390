// Stand-in for SpongeAPI 7's Transform: an extent and a position in it.
package org.spongepowered.api.entity;

import com.flowpowered.math.vector.Vector3d;
import org.spongepowered.api.world.extent.Extent;

public class Transform<E extends Extent> {
    private final E extent;
    private final Vector3d position;

    public Transform(E extent, Vector3d position) {
        this.extent = extent;
        this.position = position;
    }

    public E getExtent() {
        return extent;
    }

    public Vector3d getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return extent + " " + position;
    }
}
