/*
 * Drives the navigation commands end to end on a spawn server started in this process, with a hub
 * named ghost and a resource server reached through their Other handles and an engine that routes
 * players between them. Most tests first bring a player in from the hub with arrive, then type a
 * command on the console and wait for the line it should print. A move to another server shows as
 * a "was sent to" line, and a move inside this server shows as a "teleported to" line.
 */
package com.melroza.plugin.command.impl.navigation;

import com.melroza.TestNetwork;
import com.melroza.TestNetwork.Other;
import com.melroza.common.dto.redis.time_sync.SRequestTimeEvent;
import com.melroza.plugin.Plugin;


import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.melroza.TestNetwork.uuid;
import static com.melroza.TestNetwork.runAndAwait;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 31, 37, 54-60: the navigation commands run by players on a SPAWN server, a hub and a resource server beside it. */
class NavigationCommandsTest {
    /**
     * Set once in start and shared by every test; tests type lines into it and await its output.
     */
    static Other hub;
    static Other resource;

    @BeforeAll
    static void start() {
        // The ids given here (spawn, ghost, resource) are the ids that serverIdOf returns and that
        // the "was sent to" lines name.
        TestNetwork.start("spawn", "SPAWN");
        hub = TestNetwork.startOther("ghost", "GHOST");
        resource = TestNetwork.startOther("resource", "RESOURCE");
    }

    @AfterAll
    static void stop() {
        TestNetwork.stop();
    }

    /** The player comes from the hub with /spawn, known here and to the engine; returns the line of the arrival teleport. */
    static String arrive(String name) {
        // Recording the output length first lets awaitAfter match only lines printed after this
        // call, not an earlier player's teleport.
        int mark = TestNetwork.output().size();
        TestNetwork.arrive(hub, name, "/spawn");
        String teleport = TestNetwork.awaitAfter(mark, "[" + name + "] teleported to");
        // Waiting on both the engine and this server's name-to-UUID map means the next command
        // finds the player already placed on spawn on both sides.
        TestNetwork.until(() -> "spawn".equals(TestNetwork.engine.serverIdOf(uuid(name)))
                && Plugin.instance.networkUserManager.getNamesToUUIDsDontMutate().containsKey(name));
        return teleport;
    }

    @Test
    void timeSyncGivesResourceTheRunningClockOfSpawnTheFirstSyncedServer() {
        // The engine pushes its time to the servers, then the loop asks resource for its time
        // through the engine until it is within 20 ticks of spawn's, because both clocks keep
        // running between the two reads.
        TestNetwork.engine.syncTime();
        TestNetwork.until(() -> Math.abs(TestNetwork.server.world().func_72820_D()
                - new SRequestTimeEvent("resource").sendAndWait(TestNetwork.engine).getResponse()) < 20);
        // A value above 20 rules out a match between two clocks that are both still near zero.
        assertTrue(TestNetwork.server.world().func_72820_D() > 20);
    }

    @Test
    void spawnFromTheHubLandsAtTheWorldSpawn() {
        assertEquals("[Sam] teleported to world (0.5, 64, 0.5)", arrive("Sam"));
        // The ports in these lines tell the servers apart: 25566 is spawn, 25565 is ghost and
        // 25567 is resource.
        hub.await("Sam was sent to spawn (127.0.0.1:25566)");
    }

    @Test
    void hubSendsToTheGhostServer() {
        arrive("Hal");
        runAndAwait("Hal /hub", "Hal was sent to ghost (127.0.0.1:25565)");
    }

    @Test
    void joinSendsToTheNamedServer() {
        arrive("Jo");
        runAndAwait("Jo /join resource", "Jo was sent to resource (127.0.0.1:25567)");
    }

    /** kingdoms1 is not running: the server goes on while the transfer waits, and the player hears how it ended. */
    @Test
    void joinToAServerThatDoesNotAnswerTellsThePlayer() {
        arrive("Jed");
        // The message is built with the player prefix and colour code exactly as the output line
        // shows it, so equals can match it.
        String told = "[Jed] §cThe transfer has timed out. Aborting...";
        int mark = TestNetwork.output().size();
        // line returns without waiting for the transfer, so the check below shows the timeout
        // message is not yet printed when the command returns; awaitAfter then waits for it.
        TestNetwork.server.line("Jed /join kingdoms1");
        assertTrue(TestNetwork.output().subList(mark, TestNetwork.output().size()).stream().noneMatch(told::equals));
        TestNetwork.awaitAfter(mark, told);
    }

    @Test
    void resourceWorldSendsToAResourceServer() {
        arrive("Rae");
        runAndAwait("Rae /rsw", "Rae was sent to resource (127.0.0.1:25567)");
    }

    @Test
    void loadJoinSendsToAServerOfThatType() {
        arrive("Lou");
        runAndAwait("Lou /load-join GHOST", "Lou was sent to ghost (127.0.0.1:25565)");
    }

    @Test
    void tpSendsToTheServerOfThePlayer() {
        hub.line("connect Tia");
        hub.await("Tia logged in");
        arrive("Tom");
        // Tia connected on the hub, and waiting until the engine places her on ghost lets /tp find
        // her server.
        TestNetwork.until(() -> "ghost".equals(TestNetwork.engine.serverIdOf(uuid("Tia"))));
        runAndAwait("Tom /tp Tia", "Tom was sent to ghost (127.0.0.1:25565)");
    }

    /** The engine has already dropped Uma (she just left) before the news of it reaches this server. */
    @Test
    void tpToAPlayerTheEngineNoLongerPlacesIsNotFound() {
        hub.line("connect Uma");
        arrive("Ugo");
        // Uma must be known here first, so /tp gets past the local name lookup and can fail only
        // on the engine's lookup.
        TestNetwork.until(() -> Plugin.instance.networkUserManager.getNamesToUUIDsDontMutate().containsKey("Uma"));
        // The engine's monitor is held while its player table is edited, as in the other places
        // where a test changes engine state.
        synchronized (TestNetwork.engine) {
            TestNetwork.engine.network.servers.removePlayer(uuid("Uma"));
        }
        runAndAwait("Ugo /tp Uma", "[Ugo] Player not found");
    }

    @Test
    void tpaNotifiesAndTpacceptTeleports() {
        arrive("Amy");
        arrive("Ben");
        // A request to oneself and a request to an unknown name are both refused before any
        // request is stored.
        runAndAwait("Amy /tpa Amy", "[Amy] You can not teleport to yourself");
        runAndAwait("Amy /tpa Nobody", "[Amy] §cInput value Nobody was not a valid online player!");
        TestNetwork.runAndAwait("Amy /tpa Ben", "[Ben] Amy has requested to teleport to you. Use /ktpaccept to accept.", "[Amy] Teleport request sent");
        // Ben is moved so that the arrival coordinates prove the teleport used his current
        // position rather than the world spawn.
        TestNetwork.server.line("move Ben 20.5 64 30.5");
        TestNetwork.runAndAwait("Ben /tpaccept", "[Ben] Teleport request accepted", "[Amy] teleported to world (20.5, 64, 30.5)");
        // The first accept used up the request, so a second accept finds none.
        runAndAwait("Ben /tpaccept", "[Ben] You do not have any teleport requests");
    }

    /** A player looked up here while on another server is not kept here, so an accepted /tpa sends the requester there. */
    @Test
    void tpaToAPlayerFoundOnAnotherServerSendsTheRequesterThere() {
        hub.line("connect Ria");
        // The fake tab list entry is the sign that this server has heard of Ria joining on the
        // hub.
        TestNetwork.until(() -> Plugin.instance.redisEventListener.fakeTablistPlayerPackets.containsKey(uuid("Ria")));
        hub.line("Ria /rsw");
        hub.await("Ria was sent to resource");
        // Ria is connected on the resource process to finish her move there, and then the engine
        // places her on resource.
        resource.line("connect Ria");
        arrive("Cal");
        TestNetwork.until(() -> "resource".equals(TestNetwork.engine.serverIdOf(uuid("Ria"))));
        runAndAwait("Cal /find Ria", "[Cal] §aRia is online at 'resource'");
        runAndAwait("Cal /tpa Ria", "[Cal] Teleport request sent");
        // The mark is taken before the accept, so only the transfer caused by the accept can
        // match.
        int mark = TestNetwork.output().size();
        resource.line("Ria /tpaccept");
        TestNetwork.awaitAfter(mark, "Cal was sent to resource (127.0.0.1:25567)");
    }

    @Test
    void navigationButtons() {
        arrive("Nia");
        // The navigation screen offers four buttons, listed in this order.
        runAndAwait("Nia /navigation",
                "[Nia] GUI opened: buttons [navigation_tp_spawn, navigation_tp_kingdom, navigation_tp_resources, navigation_open_homes]");
        // Nia is already on spawn, so the spawn button refuses; the kingdom button opens the biome
        // chooser, which is matched only by the start of its button list.
        runAndAwait("click Nia navigation_tp_spawn", "[Nia] §cYou are already in that world!");
        runAndAwait("click Nia navigation_tp_kingdom", "[Nia] GUI opened: buttons [confirm, cancel, cherry_blossom,");
        // A new player has no homes, so the homes screen opens with no buttons and no tooltips.
        runAndAwait("click Nia navigation_open_homes", "[Nia] GUI opened: buttons [] tooltips []");
        // The resources button is clicked last because it moves Nia off this server.
        runAndAwait("click Nia navigation_tp_resources", "Nia was sent to resource (127.0.0.1:25567)");
    }
}
