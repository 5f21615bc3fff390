/*
 * Starts a game server of every ServerType in turn against a shared test engine, checks what each
 * type must have after startup, and stops that server before starting the next. The output mark
 * taken before each start limits the wait for the load message to new lines. A last start, made
 * after the engine is stopped, checks that a kingdoms server still builds its managers when
 * nothing answers.
 */
package com.melroza.plugin;

import com.melroza.TestNetwork;
import com.melroza.common.dto.data.server.ServerType;

import host.GameServer;

import org.junit.jupiter.api.Test;

import java.io.File;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 1: a server of each type starts: configs, Redis, kingdoms manager by type, commands, network users. */
class ServerStartTest {

    @Test
    void everyTypeStarts() {
        TestNetwork.startEngine();
        for (ServerType type : ServerType.values()) {
            // The ids match the server folders the other tests use: GHOST becomes ghost, KINGDOMS
            // becomes kingdoms1, and any other type becomes its lower-case name.
            String id = type == ServerType.GHOST ? "ghost" : type == ServerType.KINGDOMS ? "kingdoms1" : type.name().toLowerCase();
            int mark = TestNetwork.output().size();
            GameServer server = GameServer.start(TestNetwork.serverFolder(id, type.name(), TestNetwork.ALL_PERMISSIONS));
            TestNetwork.server = server;
            Plugin plugin = Plugin.instance;
            File configs = new File(TestNetwork.root, id + "/config/Kingdoms");
            assertTrue(new File(configs, "lang.json").isFile());
            assertTrue(new File(configs, "redisConfig.json").isFile());
            // The wait comes after the config files are checked and before the asserts on the
            // plugin, so those asserts read a plugin that has finished loading.
            TestNetwork.awaitAfter(mark, "has been loaded");
            assertEquals(type, plugin.config.serverType);
            assertTrue(TestNetwork.engine.started.contains(id));
            // Only KINGDOMS gets a protection manager and only GHOST lacks a queued command
            // manager; each equality checks both directions for every type.
            assertEquals(type == ServerType.KINGDOMS, plugin.kingdomsProtectionManager != null);
            assertEquals(type == ServerType.GHOST, plugin.queuedCommandManager == null);
            assertNotNull(plugin.networkUserManager.networkUsersData.servers.getServer(id));
            TestNetwork.runAndAwait("/glist", id);
            // assertNull with a message string puts "missing kingdoms manager" in the failure
            // text, and it requires a kingdoms manager on every type, not only KINGDOMS.
            assertNull(plugin.kingdomsManager == null ? "missing kingdoms manager" : null);
            server.stop();
        }
        TestNetwork.engine.stop();
        // No engine to answer the kingdom data request: the kingdoms server still starts fully.
        GameServer server = GameServer.start(TestNetwork.serverFolder("kingdoms1", "KINGDOMS", TestNetwork.ALL_PERMISSIONS));
        assertNotNull(Plugin.instance.queuedCommandManager);
        assertNotNull(Plugin.instance.userManager);
        server.stop();
    }
}
