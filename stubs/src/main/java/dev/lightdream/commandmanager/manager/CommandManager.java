// Replacement for the dev.lightdream commandmanager library: finds @Command classes on the classpath and registers them with Sponge.
package dev.lightdream.commandmanager.manager;

import dev.lightdream.commandmanager.CommandMain;
import dev.lightdream.commandmanager.command.Command;
import dev.lightdream.commandmanager.dto.CommandLang;
import dev.lightdream.logger.Logger;
import org.spongepowered.api.Sponge;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.source.ConsoleSource;
import org.spongepowered.api.command.spec.CommandSpec;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class CommandManager {

    private static final ExecutorService ASYNC = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "command-async");
        thread.setDaemon(true);
        return thread;
    });

    private final CommandMain main;

    private static class Node {
        final Command command;
        final dev.lightdream.commandmanager.annotation.Command info;
        final List<Node> children = new ArrayList<>();
        String argsUsage = "";

        Node(Command command, dev.lightdream.commandmanager.annotation.Command info) {
            this.command = command;
            this.info = info;
        }
    }

    public CommandManager(CommandMain main) {
        this.main = main;
        Map<Class<?>, Node> nodes = new LinkedHashMap<>();
        for (Class<?> clazz : findClasses(main.getPackageName())) {
            try {
                nodes.put(clazz, new Node(create(clazz), clazz.getAnnotation(dev.lightdream.commandmanager.annotation.Command.class)));
            } catch (Throwable t) {
                Logger.error("Could not create command " + clazz.getName() + ": " + t);
            }
        }
        List<Node> topLevel = new ArrayList<>();
        nodes.values().forEach(node -> {
            Class<?> parent = node.info.parent();
            if (parent == Void.class) {
                topLevel.add(node);
            } else if (nodes.containsKey(parent)) {
                nodes.get(parent).children.add(node);
            } else {
                Logger.error("Parent " + parent.getName() + " of command " + node.command.getClass().getName() + " is not a command");
            }
        });
        for (Node node : topLevel) {
            Sponge.getCommandManager().register(main, build(node, "/" + node.info.aliases()[0]), node.info.aliases());
        }
    }

    private Command create(Class<?> clazz) throws Exception {
        try {
            Constructor<?> constructor = clazz.getConstructor(CommandMain.class);
            return (Command) constructor.newInstance(main);
        } catch (NoSuchMethodException e) {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (Command) constructor.newInstance();
        }
    }

    private CommandSpec build(Node node, String path) {
        List<CommandElement> args = node.command.getArgs();
        node.argsUsage = argsUsage(args);
        List<String> usage = new ArrayList<>();
        usage.add(lang().usage);
        if (node.children.isEmpty()) {
            usage.add(path + node.argsUsage);
        }
        CommandSpec.Builder builder = CommandSpec.builder()
                .arguments(args.toArray(new CommandElement[0]))
                .executor((source, context) -> {
                    run(node, source, context);
                    return CommandResult.success();
                });
        for (Node child : node.children) {
            String childPath = path + " " + child.info.aliases()[0];
            builder.child(build(child, childPath), child.info.aliases());
            usage.add(childPath + child.argsUsage);
        }
        node.command.setUsage(usage);
        return builder.build();
    }

    private static String argsUsage(List<CommandElement> args) {
        StringBuilder text = new StringBuilder();
        for (CommandElement element : args) {
            Text key = element.getKey();
            if (key != null) {
                text.append(" <").append(key.toPlain()).append(">");
            }
        }
        return text.toString();
    }

    private CommandLang lang() {
        CommandLang lang = main.getLang();
        return lang != null ? lang : new CommandLang();
    }

    private void run(Node node, CommandSource source, CommandContext context) {
        dev.lightdream.commandmanager.annotation.Command info = node.info;
        if (!info.permission().isEmpty() && !source.hasPermission(info.permission())) {
            source.sendMessage(Text.of(lang().noPermission));
            return;
        }
        if (info.onlyForPlayers() && !(source instanceof Player)) {
            source.sendMessage(Text.of(lang().onlyForPlayers));
            return;
        }
        if (info.onlyForConsole() && !(source instanceof ConsoleSource)) {
            source.sendMessage(Text.of(lang().onlyForConsole));
            return;
        }
        Runnable task = () -> {
            try {
                if (source instanceof Player) {
                    node.command.exec((Player) source, context);
                } else if (source instanceof ConsoleSource) {
                    node.command.exec((ConsoleSource) source, context);
                } else {
                    node.command.exec(source, context);
                }
            } catch (Throwable t) {
                Logger.error("Command " + node.command.getClass().getName() + " failed: " + t);
                t.printStackTrace();
                source.sendMessage(Text.of(lang().commandError));
            }
        };
        if (info.async()) {
            ASYNC.execute(task);
        } else {
            task.run();
        }
    }

    /** Every non-abstract @Command class under the package, from directories and jars of the class path. */
    private List<Class<?>> findClasses(String packageName) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = main.getClass().getClassLoader();
        }
        String path = packageName.replace('.', '/');
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if (url.getProtocol().equals("file")) {
                    scanDirectory(new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8.name())), packageName, names);
                } else if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(path + "/") && name.endsWith(".class")) {
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("Could not scan " + packageName + " for commands: " + e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> clazz = Class.forName(name, false, loader);
                if (clazz.isAnnotationPresent(dev.lightdream.commandmanager.annotation.Command.class)
                        && Command.class.isAssignableFrom(clazz) && !Modifier.isAbstract(clazz.getModifiers())) {
                    classes.add(clazz);
                }
            } catch (Throwable ignored) {
                // not loadable here: not a command we can run
            }
        }
        return classes;
    }

    private static void scanDirectory(File directory, String packageName, TreeSet<String> names) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanDirectory(file, packageName + "." + file.getName(), names);
            } else if (file.getName().endsWith(".class")) {
                names.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
            }
        }
    }
}
