// Replacement for the dev.lightdream commandmanager library: declares a command class and how it is run.
package dev.lightdream.commandmanager.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Command {

    String[] aliases();

    /** The parent command's class; Void.class (the default) means a top-level command. */
    Class<?> parent() default Void.class;

    boolean onlyForPlayers() default false;

    boolean onlyForConsole() default false;

    /** Run off the server's main thread. */
    boolean async() default false;

    /** Empty means no permission is needed. */
    String permission() default "";
}
