// Stand-in for Sponge's world border implementation: a plain value with its builder.
package org.spongepowered.common.world;

import com.flowpowered.math.vector.Vector3d;
import org.spongepowered.api.world.WorldBorder;

public final class SpongeWorldBorder implements WorldBorder {
    private final Vector3d center;
    private final double diameter;

    private SpongeWorldBorder(Vector3d center, double diameter) {
        this.center = center;
        this.diameter = diameter;
    }

    @Override
    public String toString() {
        return "center (" + center.getX() + ", " + center.getZ() + "), diameter " + diameter;
    }

    public static final class BuilderImpl implements WorldBorder.Builder {
        private Vector3d center = Vector3d.ZERO;
        private double diameter = 6.0E7;

        @Override
        public Builder center(double x, double z) {
            center = new Vector3d(x, 0, z);
            return this;
        }

        @Override
        public Builder diameter(double d) {
            diameter = d;
            return this;
        }

        @Override
        public WorldBorder build() {
            return new SpongeWorldBorder(center, diameter);
        }
    }
}
