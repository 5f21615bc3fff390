// Stand-in for SpongeAPI 7's WorldBorder: a square border with a center and a diameter.
package org.spongepowered.api.world;

import org.spongepowered.common.world.SpongeWorldBorder;

public interface WorldBorder {
    static Builder builder() {
        return new SpongeWorldBorder.BuilderImpl();
    }

    interface Builder {
        Builder center(double x, double z);

        Builder diameter(double diameter);

        WorldBorder build();
    }
}
