// Stand-in for Sponge's service manager: a map from service class to provider (a permission service by default).
package org.spongepowered.common.service;

import org.spongepowered.api.service.ServiceManager;
import org.spongepowered.api.service.permission.PermissionService;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public final class SimpleServiceManager implements ServiceManager {
    private final Map<Class<?>, Object> providers = new ConcurrentHashMap<>();

    public SimpleServiceManager() {
        providers.put(PermissionService.class, new SimplePermissionService());
    }

    @Override
    public <T> Optional<T> provide(Class<T> service) {
        return Optional.ofNullable(service.cast(providers.get(service)));
    }

    @Override
    public <T> void setProvider(Object plugin, Class<T> service, T provider) {
        providers.put(service, provider);
    }
}
