// Stand-in for SpongeAPI 7's PermissionDescription: a described permission node.
package org.spongepowered.api.service.permission;

import org.spongepowered.api.text.Text;

public interface PermissionDescription {
    String getId();

    Text getDescription();

    interface Builder {
        Builder id(String permissionId);

        Builder description(Text description);

        PermissionDescription register();
    }
}
