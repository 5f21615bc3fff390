// Stand-in for SpongeAPI 7's @Dependency: a plugin another plugin needs.
package org.spongepowered.api.plugin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Dependency {
    String id();

    String version() default "";

    boolean optional() default false;
}
