// Replacement for the dev.lightdream logger library: debug lines, shown only when the main's debug() is on.
package dev.lightdream.logger;

public class Debugger {

    public static void log(Object message) {
        LoggableMain main = Logger.getMain();
        if (main != null && main.debug()) {
            Logger.print("DEBUG", message);
        }
    }
}
