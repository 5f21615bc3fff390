/*
 * Starts servers one after another within a single test to show what a stop does to an online
 * player. A SPAWN server leaves the player's inventory saved in the engine, and the engine then
 * has no server for the player. A GHOST server, joined without a transfer request, leaves no
 * stored user at all. With the engine stopped, a transfer fails with the timeout message and the
 * server stop still ends within 60 seconds. Because the engine is already stopped mid-test,
 * cleanup only stops the engine.
 */
package com.melroza.plugin.manager;

import com.melroza.TestNetwork;
import com.melroza.common.dto.data.generic.TargetLocation;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.dto.redis.transferring.PlayerTransferRequestEvent;

import com.melroza.plugin.Plugin;

import engine.Engine;

import java.time.Duration;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.api.Sponge;

import static com.melroza.TestNetwork.until;
import static com.melroza.TestNetwork.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 2: a stopping server announces its players as leaving; a non-hub server also saves them. */
class ServerStopTest {

    @AfterAll
    static void stop() {
        TestNetwork.engine.stop();
    }

    @Test
    void stoppingAnnouncesLeavesAndOnlyNonHubServersSave() {
        TestNetwork.start("spawn", "SPAWN");
        Engine engine = TestNetwork.engine;
        UUID sue = uuid("Sue2");
        PUser user;
        synchronized (engine) {
            user = engine.userOrNew(sue);
        }
        // The transfer request comes before the connect, so the server expects Sue2 and lets her
        // join.
        new PlayerTransferRequestEvent(user, "spawn", new TargetLocation()).sendAndWait(engine);
        int mark = TestNetwork.output().size();
        TestNetwork.run("connect Sue2");
        // No target on a SPAWN server: the world spawn.
        TestNetwork.awaitAfter(mark, "[Sue2] teleported to world (0.5, 64, 0.5)");
        until(() -> "spawn".equals(engine.serverIdOf(sue)));
        TestNetwork.run("give Sue2 minecraft:diamond 5");
        // Stopping with Sue2 online makes the engine forget her server and store the inventory
        // holding the five diamonds.
        TestNetwork.server.stop();
        until(() -> engine.serverIdOf(sue) == null);
        synchronized (engine) {
            assertTrue(engine.users.get(sue).vanillaPlayerData.inventory.main.get(0).contains("minecraft:diamond"));
        }

        TestNetwork.start("ghost", "GHOST");
        UUID gil = uuid("Gil2");
        // No transfer request is sent for Gil2; the GHOST server accepts the connect anyway.
        TestNetwork.run("connect Gil2");
        until(() -> "ghost".equals(engine.serverIdOf(gil)));
        TestNetwork.server.stop();
        until(() -> engine.serverIdOf(gil) == null);
        synchronized (engine) {
            // Nothing stored for Gil2, while Sue2's inventory was saved.
            assertFalse(engine.users.containsKey(gil));
        }

        // The engine stops answering: a transfer times out with a message and the stop ends.
        TestNetwork.start("spawn", "SPAWN");
        new PlayerTransferRequestEvent(engine.userOrNew(uuid("Val2")), "spawn", new TargetLocation()).sendAndWait(engine);
        TestNetwork.run("connect Val2");
        until(() -> "spawn".equals(engine.serverIdOf(uuid("Val2"))));
        // From here on, requests to the engine get no answer.
        engine.stop();
        EntityPlayerMP val = (EntityPlayerMP) Sponge.getServer().getPlayer("Val2").get();
        // transferUser returns a result whose message is the timeout text from the plugin's
        // language settings.
        assertEquals(Plugin.instance.lang.transferTimeout, Plugin.instance.userManager.transferUser(val, "spawn", new TargetLocation()).message);
        // Fails the test if the stop does not return within 60 seconds, instead of hanging the
        // run.
        assertTimeoutPreemptively(Duration.ofSeconds(60), TestNetwork.server::stop);
    }
}
