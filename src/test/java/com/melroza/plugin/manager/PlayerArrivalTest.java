/*
 * Drives player arrivals on a kingdoms server end to end. Each player is first announced by a
 * transfer request sent through the engine, then a simulated client connects. The tests check what
 * the plugin applies on join, what it saves on leaving or on a timer, and which pending teleport
 * it queues. Three kingdoms K1–K3 are stored in the engine before the server starts, at
 * consecutive 1024-block z steps from Z0, each with Olga as a member. A second server of type
 * SPAWN runs so that /spawn and lost access have somewhere to send players. A mark (the output
 * size before an action) makes awaitAfter search only lines printed after it.
 */
package com.melroza.plugin.manager;

import com.melroza.TestNetwork;
import com.melroza.common.dto.data.generic.PendingTeleportLocation;
import com.melroza.common.dto.data.generic.QueuedCommand;
import com.melroza.common.dto.data.generic.SerializableLocation;
import com.melroza.common.dto.data.generic.TargetLocation;
import com.melroza.common.dto.data.kingdom.AccessType;
import com.melroza.common.dto.data.kingdom.KingdomBiome;
import com.melroza.common.dto.data.kingdom.KingdomDataModifications;
import com.melroza.common.dto.data.player.PlayerDataModifications;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.enums.RelationshipValue;
import com.melroza.common.enums.SettingType;
import com.melroza.common.dto.redis.kingdom.EModifyKingdomEvent;
import com.melroza.common.dto.redis.transferring.PlayerTransferRequestEvent;
import com.melroza.common.dto.redis.transferring.SPlayerPingServerEvent;
import com.melroza.common.dto.redis.transferring.SPlayerTransferEvent;
import com.melroza.common.dto.redis.user.EModifyUserDataEvent;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.util.PokedollarsUtils;

import engine.Engine;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.UUID;

import net.minecraft.item.ItemStack;
import net.minecraft.init.Items;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.common.scheduler.SpongeScheduler;

import static com.melroza.TestNetwork.assertAt;
import static com.melroza.TestNetwork.awaitAfter;
import static com.melroza.TestNetwork.until;
import static com.melroza.TestNetwork.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 4-7, 10, 14 (kingdom switch) and 17 on a KINGDOMS server; players arrive by transfers through the engine. */
class PlayerArrivalTest {
    /**
     * The origin z of the kingdom at index 0; kingdom i has origin z Z0 + 1024 × i, so K2's spawn
     * z is Z0 + 1024 + 512.
     */
    static final long Z0 = -29899776L;
    static final UUID K1 = UUID.randomUUID(), K2 = UUID.randomUUID(), K3 = UUID.randomUUID();
    static final UUID OLGA = uuid("Olga");
    static Engine engine;
    static Plugin plugin;
    static TestNetwork.Other spawn;

    @BeforeAll
    static void start() {
        TestNetwork.startEngine();
        engine = TestNetwork.engine;
        for (UUID k : new UUID[]{K1, K2, K3}) {
            // Compared by identity: K1 gets index 0, K2 index 1, K3 index 2.
            long index = k == K1 ? 0 : k == K2 ? 1 : 2;
            HashMap<UUID, String> members = new HashMap<>();
            members.put(OLGA, "Olga");
            // Everyone access on, friends and members off; the 400 shows up as the border diameter
            // 400.0 that arrival prints.
            engine.kingdoms.put(k, new PKingdom(k, new SerializableLocation(0, 0, Z0 + 1024 * index, "world"),
                    new SerializableLocation(512, 64, 512, "world"), "kingdoms1", KingdomBiome.OASIS, 400, true, false, false,
                    new HashMap<>(), members, new HashMap<>()));
        }
        // The default group gets melroza.* and Wes17 alone gets visit_any_kingdom, which lets him
        // stay when K3 is closed to visitors in the last test.
        TestNetwork.start("kingdoms1", "KINGDOMS",
                "{\"default\": [\"melroza.*\"], \"Wes17\": [\"kingdoms-plugin.visit_any_kingdom\"]}");
        TestNetwork.awaitAfter(0, "has been loaded");
        plugin = Plugin.instance;
        spawn = TestNetwork.startOther("spawn", "SPAWN");
    }

    @AfterAll
    static void stop() {
        TestNetwork.stop();
    }

    static int mark() {
        return TestNetwork.output().size();
    }

    static PUser stored(UUID uuid) {
        // The tests hold the engine's lock whenever they read or change its stored users.
        synchronized (engine) {
            return engine.userOrNew(uuid);
        }
    }

    static boolean storedHolds(UUID uuid, String item) {
        synchronized (engine) {
            // Stored inventory entries are serialized item strings, so an item is found by
            // substring, for example "minecraft:diamond".
            return engine.users.get(uuid).vanillaPlayerData.inventory.main.stream().anyMatch(s -> s.contains(item));
        }
    }

    /** A hub's transfer request through the engine, then the client connecting here. */
    static UUID arrive(String name, TargetLocation target) {
        UUID uuid = uuid(name);
        // The name is set on the engine's copy before the request, so the transferred user carries
        // it.
        stored(uuid).lastKnownName = name;
        PlayerTransferRequestEvent.Response response = new PlayerTransferRequestEvent(stored(uuid), "kingdoms1", target)
                .sendAndWait(engine).getResponse();
        assertEquals("kingdoms1", response.serverData.id);
        // A teleport is queued only when the target has coordinates or a kingdom; waiting for it
        // makes sure the entry exists before the client joins.
        if (target.targetCoords != null || target.targetKingdomUuid != null)
            until(() -> plugin.forgeEventManager.teleportQueue.containsKey(uuid));
        TestNetwork.run("connect " + name);
        // The arrival counts as complete once the engine records this server for the player.
        until(() -> "kingdoms1".equals(engine.serverIdOf(uuid)));
        return uuid;
    }

    @Test
    void directJoinIsRefused() {
        // Ned4 had no transfer request, so the join is refused with a kick.
        assertTrue(TestNetwork.run("connect Ned4").contains("Ned4 was kicked: You can not join this server directly!"));
        assertFalse(TestNetwork.server.server().player("Ned4").isPresent());
    }

    @Test
    void arrivalAppliesTheSavedUserPendingChangesTeleportBorderAndQueue() {
        UUID ann = uuid("Ann5");
        PUser saved = stored(ann);
        saved.vanillaPlayerData.health = 12;
        // The stack is stored as its NBT string, which is the form the engine keeps; it is
        // expected back as three diamonds in slot 0.
        saved.vanillaPlayerData.inventory.main.add(new ItemStack(Items.field_151045_i, 3).serializeNBT().toString());
        saved.queuedCommands.add(new QueuedCommand(false, "/glist"));
        saved.settings.put(SettingType.getSettingTypes().get(0), RelationshipValue.NOBODY);
        // Pokedollars changed while on no server: the engine hands them to the next server.
        new EModifyUserDataEvent(ann, new PlayerDataModifications("pokedollars", 250, true)).sendAndWait(engine);
        // The kingdom spawn (512, 64, 512) is in the air: the safe spot is on the ground below it.
        TestNetwork.run("setblock 512 60 " + (Z0 + 512) + " minecraft:stone");
        int mark = mark();
        arrive("Ann5", new TargetLocation(null, null, K1));
        awaitAfter(mark, "[Ann5] teleported to world (512, 61, " + (Z0 + 512) + ")");
        // Centre z is Z0 + 512 = −29899264, printed as a double.
        awaitAfter(mark, "[Ann5] world border set: center (512.0, " + (double) (Z0 + 512) + "), diameter 400.0");
        assertEquals(12f, TestNetwork.server.server().player("Ann5").get().func_110143_aJ());
        assertTrue(TestNetwork.run("inv Ann5").stream().anyMatch(l -> l.contains("slot 0: 3xminecraft:diamond")));
        // The 250 pokedollars arrive asynchronously, hence the polling instead of a single check.
        until(() -> PokedollarsUtils.getPokedollars(ann) == 250);
        assertTrue(plugin.kingdomsManager.getPlayersInKingdom(K1).contains(ann));
        assertEquals(RelationshipValue.NOBODY, plugin.userManager.getUserLocalOnly(ann).getSetting(SettingType.getSettingTypes().get(0)));
        // The queued /glist ran on join; its output line appears before the queue is checked
        // empty.
        awaitAfter(mark, "[Ann5] §fTotal Online Players");
        assertTrue(plugin.userManager.getUserLocalOnly(ann).queuedCommands.list.isEmpty());
    }

    @Test
    void logoutSavesAndLeavesButATransferSavesOnce() {
        UUID bo = arrive("Bo6", new TargetLocation(null, null, K1));
        TestNetwork.run("give Bo6 minecraft:diamond 2");
        // A load transfer the engine cannot complete (no resource server runs) leaves the player here.
        TestNetwork.runAndAwait("Bo6 /rsw", "[Bo6] §cServer 'resource' did not answer.");
        TestNetwork.run("disconnect Bo6");
        until(() -> engine.serverIdOf(bo) == null);
        // The logout saves the inventory to the engine, then the player leaves the kingdom and the
        // local user is dropped.
        until(() -> storedHolds(bo, "minecraft:diamond"));
        assertFalse(plugin.kingdomsManager.isPlayerInAKingdom(bo));
        assertNull(plugin.userManager.getUserLocalOnly(bo));
        // Back without a kingdom: the first arrival's border is not set again.
        int back = mark();
        // An empty target queues no teleport, so arrive skips waiting on the queue.
        arrive("Bo6", new TargetLocation());
        assertFalse(TestNetwork.output().subList(back, mark()).stream().anyMatch(l -> l.startsWith("[Bo6] world border set")));

        UUID cy = arrive("Cy6", new TargetLocation(null, null, K1));
        TestNetwork.run("give Cy6 minecraft:stone 1");
        int mark = mark();
        TestNetwork.run("Cy6 /spawn");
        // Both lines are awaited: the transfer to spawn comes first, then the logout it causes
        // here.
        awaitAfter(mark, "Cy6 was sent to spawn (127.0.0.1:25566)");
        awaitAfter(mark, "Cy6 logged out");
        assertTrue(storedHolds(cy, "minecraft:stone"));
        assertFalse(plugin.kingdomsManager.isPlayerInAKingdom(cy));
        // Once the logout is done, the player is no longer tracked as transferring away.
        assertFalse(plugin.forgeEventManager.playersTransferringAway.contains(cy));
    }

    @Test
    void registeredUsersAreSavedEvery6000Ticks() throws Exception {
        UUID dot = arrive("Dot7", new TargetLocation());
        TestNetwork.run("give Dot7 minecraft:bow 1");
        // Not saved yet: the bow was only given on the server.
        assertFalse(storedHolds(dot, "minecraft:bow"));
        SpongeScheduler scheduler = SpongeScheduler.getInstance();
        // The scheduler's private tick counter is moved forward by 6000 through reflection, inside
        // callOnMainAndWait so the change runs on the main thread and finishes before polling
        // starts.
        Field tick = SpongeScheduler.class.getDeclaredField("tick");
        tick.setAccessible(true);
        scheduler.callOnMainAndWait(() -> {
            try {
                tick.setLong(scheduler, tick.getLong(scheduler) + 6000);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        until(() -> storedHolds(dot, "minecraft:bow"));
        assertTrue(TestNetwork.run("inv Dot7").stream().anyMatch(l -> l.contains("minecraft:bow")));
    }

    static PendingTeleportLocation queued(TargetLocation target) {
        // A fresh user with a random uuid and no client: only the queued teleport is inspected,
        // and nobody ever joins.
        PUser user = new PUser();
        user.uuid = UUID.randomUUID();
        new PlayerTransferRequestEvent("kingdoms1", user, target).sendAndWait(engine);
        until(() -> plugin.forgeEventManager.teleportQueue.containsKey(user.uuid));
        return plugin.forgeEventManager.teleportQueue.get(user.uuid);
    }

    @Test
    void incomingTransferIsPingedAndQueuesTheTeleportByPriority() {
        int mark = mark();
        UUID tia = arrive("Tia10", new TargetLocation(new SerializableLocation(100, 70, 100, "world"), null, null));
        awaitAfter(mark, "[Tia10] teleported to world (100, 70, 100)");
        assertTrue(new SPlayerPingServerEvent("kingdoms1", stored(tia)).sendAndWait(engine).getResponse());

        SerializableLocation coords = new SerializableLocation(5, 6, 7, "world");
        // With a target player present here, that player's position (100, 70, 100) wins over both
        // the coordinates and the kingdom.
        PendingTeleportLocation l = queued(new TargetLocation(coords, tia, K1));
        assertAt(l, 100, 70, 100);
        l = queued(new TargetLocation(coords, null, K1));
        // Coordinates plus a known kingdom are taken as relative to its origin: z 7 becomes Z0 +
        // 7, with no safe-spot search.
        assertAt(l, 5, 6, Z0 + 7);
        assertFalse(l.shouldSearchForSafe);
        l = queued(new TargetLocation(null, null, K1));
        // A kingdom alone gives its spawn (512, 64, Z0 + 512), and a safe spot is searched.
        assertAt(l, 512, 64, Z0 + 512);
        assertTrue(l.shouldSearchForSafe);
        l = queued(new TargetLocation(coords, null, UUID.randomUUID()));
        // With an unknown kingdom, the coordinates are used as they are.
        assertAt(l, 5, 6, 7);
        assertFalse(l.shouldSearchForSafe);
        // setSafe on a plain coordinate target turns the safe-spot search on.
        assertTrue(queued(new TargetLocation(coords, null, null).setSafe()).shouldSearchForSafe);

        // Nothing to go to (not a SPAWN server): an old queued teleport is dropped.
        PUser user = new PUser();
        user.uuid = UUID.randomUUID();
        // A leftover entry for the same uuid; an empty target on this server must remove it while
        // the player is still expected to join.
        plugin.forgeEventManager.teleportQueue.put(user.uuid, new PendingTeleportLocation(coords, false));
        new PlayerTransferRequestEvent("kingdoms1", user, new TargetLocation()).sendAndWait(engine);
        until(() -> !plugin.forgeEventManager.teleportQueue.containsKey(user.uuid));
        assertTrue(plugin.forgeEventManager.playersExpectedToJoin.containsKey(user.uuid));
    }

    @Test
    void aQueuedTeleportIntoAWorldNotLoadedHereIsDroppedAndTheLoginCompletes() {
        UUID ivy = arrive("Ivy21", new TargetLocation(new SerializableLocation(1, 2, 3, "DIM-1"), null, null));
        // DIM-1 is not loaded here; arrive still returns because the engine recorded the join, and
        // nothing stays queued.
        assertFalse(plugin.forgeEventManager.teleportQueue.containsKey(ivy));
    }

    @Test
    void engineTransferToAKingdomOfThisServerSwitchesKingdom() {
        UUID sam = arrive("Sam14", new TargetLocation(null, null, K1));
        int mark = mark();
        // send without waiting; the switch to K2 is observed through the output lines.
        new SPlayerTransferEvent("kingdoms1", sam, engine.server("kingdoms1"), null, null, K2).send(engine);
        awaitAfter(mark, "[Sam14] world border set: center (512.0, " + (double) (Z0 + 1024 + 512) + ")");
        // No coordinates: straight to the kingdom's safe spawn.
        assertEquals("[Sam14] teleported to world (512, 64, " + (Z0 + 1024 + 512) + ")", awaitAfter(mark, "[Sam14] teleported to"));
        assertEquals(K2, plugin.kingdomsManager.getKingdomPlayerIsIn(sam));
        assertFalse(plugin.kingdomsManager.getPlayersInKingdom(K2).isEmpty());
        assertFalse(plugin.kingdomsManager.getPlayersInKingdom(K1).contains(sam));
        // The K1 logout location is kept relative to the origin (512, 64, 512), not at the
        // absolute z Z0 + 512.
        assertAt(plugin.userManager.getUserLocalOnly(sam).kingdomLogoutLocations.get(K1), 512, 64, 512);
        // Towards a player who is not on this server: still a switch to the kingdom.
        mark = mark();
        // Ria14 is not on this server, so the K1 in the request decides: the border moves back to
        // centre z Z0 + 512.
        new SPlayerTransferEvent("kingdoms1", sam, engine.server("kingdoms1"), null, uuid("Ria14"), K1).send(engine);
        awaitAfter(mark, "[Sam14] world border set: center (512.0, " + (double) (Z0 + 512) + ")");
    }

    @Test
    void kingdomChangeFromElsewhereSendsVisitorsWithoutAccessToSpawn() {
        arrive("Vic17", new TargetLocation(null, null, K3));
        UUID wes = arrive("Wes17", new TargetLocation(null, null, K3));
        int mark = mark();
        // Only everyone access is switched off; Vic17 is neither a member nor a friend, while
        // Wes17 holds visit_any_kingdom.
        KingdomDataModifications closed = new KingdomDataModifications().setAccessValue(AccessType.EVERYONE, false);
        // The change is made as Olga, a member of K3, and the engine answers true.
        assertTrue(new EModifyKingdomEvent(K3, closed, true, stored(OLGA)).sendAndWait(engine).getResponse());
        awaitAfter(mark, "[Vic17] §cYou no longer have visit access to this kingdom! Sending you to spawn...");
        awaitAfter(mark, "Vic17 was sent to spawn (127.0.0.1:25566)");
        assertFalse(plugin.kingdomsManager.getKingdomLocalOnly(K3).accessEveryone);
        assertEquals(K3, plugin.kingdomsManager.getKingdomPlayerIsIn(wes));
        // Wes17 gets no red message between the mark and now, so he is neither warned nor moved.
        assertFalse(TestNetwork.output().subList(mark, mark()).stream().anyMatch(l -> l.startsWith("[Wes17] §c")));
    }
}
