package com.melroza;

import com.melroza.common.dto.data.generic.SerializableLocation;
import com.melroza.plugin.Plugin;

import engine.Engine;
import engine.EngineMain;
import host.GameServer;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.entity.living.player.Player;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The network the tests run against: a Redis server of its own (Debian's redis-server, installed
 * by .ci/run), the engine stand-in and one game server in this JVM, and other game servers as
 * child processes. Surefire gives every test class its own JVM, so each class starts its network
 * once, on a free port, apart from any other run.
 */
public final class TestNetwork {
    public static final String ALL_PERMISSIONS = "{\"default\": [\"*\"]}";

    public static File root;
    public static int redisPort;
    public static Engine engine;
    public static GameServer server;

    /** Everything this JVM printed since start: the host's lines and the libraries' log lines. */
    private static final List<String> printed = new ArrayList<>();
    private static final List<Other> others = new ArrayList<>();

    private TestNetwork() { }

    public static List<String> output() {
        synchronized (printed) {
            return new ArrayList<>(printed);
        }
    }

    /** Starts the engine and a game server with this id and type, every player holding every permission. */
    public static GameServer start(String id, String type) {
        return start(id, type, ALL_PERMISSIONS);
    }

    public static GameServer start(String id, String type, String permissionsJson) {
        if (engine == null) startEngine();
        server = GameServer.start(serverFolder(id, type, permissionsJson));
        return server;
    }

    /** Creates the network's folder, captures what this JVM prints and starts the engine stand-in. */
    public static void startEngine() {
        try {
            root = Files.createTempDirectory("network").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                console.write(b);
                if (b != '\n') {
                    line.write(b);
                    return;
                }
                synchronized (printed) {
                    printed.add(line.toString(StandardCharsets.UTF_8));
                }
                line.reset();
            }
        }, true, StandardCharsets.UTF_8));
        File engineFolder = new File(root, "engine");
        try {
            try (ServerSocket socket = new ServerSocket(0)) {
                redisPort = socket.getLocalPort();
            }
            engineFolder.mkdirs();
            Files.copy(Path.of("stubs/network/engine/servers.json"), engineFolder.toPath().resolve("servers.json"));
            Process redis = new ProcessBuilder("redis-server", "--port", String.valueOf(redisPort), "--save", "", "--appendonly", "no")
                    .redirectErrorStream(true).redirectOutput(new File(root, "redis.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(redis::destroy));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        write(new File(engineFolder, "redisConfig.json"), redisConfig());
        until(() -> {
            try (Socket ignored = new Socket("localhost", redisPort)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
        engine = EngineMain.start(engineFolder);
    }

    private static String redisConfig() {
        return "{\"host\": \"localhost\", \"port\": " + redisPort + ", \"password\": \"\"}";
    }

    /** Stops the other game servers, this one and the engine. */
    public static void stop() {
        others.forEach(Other::stop);
        server.stop();
        engine.stop();
    }

    public static File serverFolder(String id, String type, String permissionsJson) {
        File folder = new File(root, id);
        write(new File(folder, "config/Kingdoms/config.json"), "{\"serverID\": \"" + id + "\", \"serverType\": \"" + type + "\"}");
        write(new File(folder, "permissions.json"), permissionsJson);
        write(new File(folder, "config/Kingdoms/redisConfig.json"), redisConfig());
        return folder;
    }

    public static void write(File file, String text) {
        try {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs a console line and returns the lines it printed (what happens later is not in it). */
    public static List<String> run(String line) {
        int before = output().size();
        server.line(line);
        List<String> out = output();
        return new ArrayList<>(out.subList(before, out.size()));
    }

    /** Runs a console line and waits until lines containing each fragment are printed after it; returns the first. */
    public static String runAndAwait(String line, String fragment, String... more) {
        int before = output().size();
        server.line(line);
        String first = awaitAfter(before, fragment);
        for (String other : more) awaitAfter(before, other);
        return first;
    }

    /** Waits up to 20 s for a printed line containing the fragment, from mark on. */
    public static String awaitAfter(int mark, String fragment) {
        return await(() -> {
            List<String> out = output();
            return out.subList(Math.min(mark, out.size()), out.size());
        }, fragment);
    }

    static String await(Supplier<List<String>> lines, String fragment) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (String l : lines.get()) {
                if (l.contains(fragment)) return l;
            }
            sleep(50);
        }
        throw new AssertionError("No line containing '" + fragment + "' in " + lines.get());
    }

    /** Waits up to 20 s for a condition. */
    public static void until(Supplier<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.get()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Condition not met in time");
            sleep(50);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fails unless the location is (x, y, z) in "world". */
    public static void assertAt(SerializableLocation l, double x, double y, double z) {
        assertEquals(List.of(x, y, z, "world"), List.of(l.x, l.y, l.z, l.world));
    }

    /** The offline-mode UUID of a player name. */
    public static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Logs the player in on the hub, runs the transfer command there (/spawn, /kh, ...), waits till the hub
     * sends the player to this server and connects the player here. A real player types the command well
     * after logging in, so it waits till this server has heard of the login first: that news coming after
     * the transfer would drop the expected arrival.
     */
    public static Player arrive(Other hub, String name, String command) {
        hub.line("connect " + name);
        UUID uuid = uuid(name);
        until(() -> Plugin.instance.redisEventListener.fakeTablistPlayerPackets.containsKey(uuid));
        hub.line(name + " " + command);
        hub.await(name + " was sent to " + Plugin.instance.getServerID());
        List<String> connected = run("connect " + name);
        return Sponge.getServer().getPlayer(name).orElseThrow(() -> new AssertionError(name + " did not arrive: " + connected));
    }

    /** Starts another game server as a child process in its own folder. */
    public static Other startOther(String id, String type) {
        Other other = new Other(serverFolder(id, type, ALL_PERMISSIONS));
        others.add(other);
        return other;
    }

    /** A game server in a child process, driven through its console. */
    public static final class Other {
        private final Process process;
        private final PrintWriter console;
        private final List<String> output = new ArrayList<>();

        Other(File folder) {
            try {
                process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                        System.getProperty("java.class.path"), "host.GameServer")
                        .directory(folder).redirectErrorStream(true).start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            console = new PrintWriter(process.getOutputStream(), true, StandardCharsets.UTF_8);
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String l; (l = in.readLine()) != null; ) {
                        synchronized (output) {
                            output.add(l);
                        }
                    }
                } catch (IOException ignored) {
                    // The process ended.
                }
            });
            reader.setDaemon(true);
            reader.start();
            await("has been loaded");
        }

        public List<String> output() {
            synchronized (output) {
                return new ArrayList<>(output);
            }
        }

        public void line(String line) {
            console.println(line);
        }

        public String await(String fragment) {
            return TestNetwork.await(this::output, fragment);
        }

        public void stop() {
            console.println("stop");
            try {
                if (!process.waitFor(10, java.util.concurrent.TimeUnit.SECONDS)) process.destroyForcibly();
            } catch (InterruptedException e) {
                process.destroyForcibly();
            }
        }
    }
}
