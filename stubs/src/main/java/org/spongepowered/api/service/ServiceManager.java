// Stand-in for SpongeAPI 7's ServiceManager: one provider per service class.
package org.spongepowered.api.service;

import java.util.Optional;

public interface ServiceManager {
    <T> Optional<T> provide(Class<T> service);

    <T> void setProvider(Object plugin, Class<T> service, T provider);
}
