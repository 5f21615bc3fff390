// Stand-in for a permission service: keeps the descriptions plugins register (grants come from the host's file).
package org.spongepowered.common.service;

import org.spongepowered.api.service.permission.PermissionDescription;
import org.spongepowered.api.service.permission.PermissionService;
import org.spongepowered.api.text.Text;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SimplePermissionService implements PermissionService {
    public final List<PermissionDescription> descriptions = new CopyOnWriteArrayList<>();

    /**
     * The plugin argument is ignored here, whereas Sponge records it as the owner of the
     * registered description.
     */
    @Override
    public PermissionDescription.Builder newDescriptionBuilder(Object plugin) {
        return new PermissionDescription.Builder() {
            private String id;
            private Text description;

            @Override
            public PermissionDescription.Builder id(String permissionId) {
                id = permissionId;
                return this;
            }

            @Override
            public PermissionDescription.Builder description(Text text) {
                description = text;
                return this;
            }

            @Override
            public PermissionDescription register() {
                String i = id;
                Text d = description;
                PermissionDescription pd = new PermissionDescription() {
                    public String getId() {
                        return i;
                    }

                    public Text getDescription() {
                        return d;
                    }
                };
                descriptions.add(pd);
                return pd;
            }
        };
    }
}
