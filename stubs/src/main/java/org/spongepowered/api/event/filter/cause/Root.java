// Stand-in for SpongeAPI 7's @Root: a listener parameter filled with the cause's root object.
package org.spongepowered.api.event.filter.cause;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Root {
}
