// Stand-in for ProtocolControl's (relocated) @Subscribe listener-method annotation (a plugin on the host).
package com.ichorpowered.protocolcontrol.lib.kyori.event.method.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
}
