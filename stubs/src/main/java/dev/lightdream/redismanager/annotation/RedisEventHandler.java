// Replacement for the dev.lightdream redismanager library: marks a one-parameter method that handles a RedisEvent type.
package dev.lightdream.redismanager.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RedisEventHandler {
}
