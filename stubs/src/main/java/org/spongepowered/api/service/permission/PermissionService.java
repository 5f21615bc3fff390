// Stand-in for SpongeAPI 7's PermissionService: here only collects permission descriptions.
package org.spongepowered.api.service.permission;

public interface PermissionService {
    PermissionDescription.Builder newDescriptionBuilder(Object plugin);
}
