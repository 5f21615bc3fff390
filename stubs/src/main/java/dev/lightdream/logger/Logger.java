// Replacement for the dev.lightdream logger library: console logging with levels.
package dev.lightdream.logger;

public class Logger {

    private static volatile LoggableMain main;

    public static void init(LoggableMain loggableMain) {
        main = loggableMain;
    }

    static LoggableMain getMain() {
        return main;
    }

    public static void info(Object message) {
        print("INFO", message);
    }

    public static void good(Object message) {
        print("GOOD", message);
    }

    public static void warn(Object message) {
        print("WARN", message);
    }

    public static void error(Object message) {
        print("ERROR", message);
    }

    static void print(String level, Object message) {
        System.out.println("[" + level + "] " + message);
    }
}
