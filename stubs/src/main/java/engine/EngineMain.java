// Stand-in for the network's central server ("ENGINE"): its entry point (start in a folder holding servers.json).
package engine;

import java.io.File;

public final class EngineMain {

    private static Engine last;

    private EngineMain() { }

    /** Starts an engine on the files of that folder (servers.json, optional redisConfig.json) and returns it. */
    public static synchronized Engine start(File folder) {
        Engine engine = new Engine(folder);
        engine.start();
        last = engine;
        return engine;
    }

    /** Stops the engine started last. */
    public static synchronized void stop() {
        if (last != null) last.stop();
        last = null;
    }

    public static void main(String[] args) throws InterruptedException {
        start(new File(System.getProperty("user.dir")).getAbsoluteFile());
        Runtime.getRuntime().addShutdownHook(new Thread(EngineMain::stop));
        Thread.currentThread().join();
    }
}
