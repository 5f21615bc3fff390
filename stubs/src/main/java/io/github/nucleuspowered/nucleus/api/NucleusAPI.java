// Stand-in for Nucleus' NucleusAPI (a plugin on the host): entry point to its kit service.
package io.github.nucleuspowered.nucleus.api;

import io.github.nucleuspowered.nucleus.api.service.NucleusKitService;

import java.util.Optional;

public class NucleusAPI {
    private static final NucleusKitService KIT_SERVICE = new NucleusKitService();

    public static Optional<NucleusKitService> getKitService() {
        return Optional.of(KIT_SERVICE);
    }
}
