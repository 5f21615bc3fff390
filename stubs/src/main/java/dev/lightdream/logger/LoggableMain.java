// Replacement for the dev.lightdream logger library: what a plugin main offers the logger.
package dev.lightdream.logger;

public interface LoggableMain {

    boolean debug();

    default void log(String message) {
        Logger.info(message);
    }
}
