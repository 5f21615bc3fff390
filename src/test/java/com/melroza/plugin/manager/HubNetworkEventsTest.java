/*
 * Tests how a hub server named ghost reacts to the engine's events, with no other server
 * processes: the tests post the engine events themselves, such as players joining elsewhere,
 * server moves, user data changes, messages, time and transfers. connect logs a player in here and
 * waits until the engine places them on ghost, and joinElsewhere announces a player from another
 * hub and waits until the plugin holds a fake tab list packet for them. The assertions read the
 * plugin's network user data, its user manager and the console output. Each test uses its own
 * player names, so tests sharing one server do not collide.
 */
package com.melroza.plugin.manager;

import com.melroza.TestNetwork;
import com.melroza.common.dto.data.generic.SerializableLocation;
import com.melroza.common.dto.data.player.PlayerDataModifications;
import com.melroza.common.dto.data.player.PlayerTabListInfo;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.dto.redis.chat.EBroadcastChatEvent;
import com.melroza.common.dto.redis.chat.ESendPlayerMessageEvent;
import com.melroza.common.dto.redis.data.SSendCommandEvent;
import com.melroza.common.dto.redis.network_users.EPlayerJoinNetworkEvent;
import com.melroza.common.dto.redis.network_users.EPlayerJoinedServer;
import com.melroza.common.dto.redis.network_users.EPlayerLeaveNetworkEvent;
import com.melroza.common.dto.redis.network_users.EServerStartupEvent;
import com.melroza.common.dto.redis.time_sync.SRequestTimeEvent;
import com.melroza.common.dto.redis.time_sync.SSyncTimeEvent;
import com.melroza.common.dto.redis.transferring.EPlayerTeleportRequestEvent;
import com.melroza.common.dto.redis.transferring.SPlayerTransferEvent;
import com.melroza.common.dto.redis.user.EModifyUserDataEvent;
import com.melroza.common.dto.redis.user.ERequestUserDataEvent;
import com.melroza.common.dto.server_data.ServerBase;
import com.melroza.common.registry.Currencies;
import com.melroza.plugin.Plugin;

import com.mojang.authlib.GameProfile;
import engine.Engine;

import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

import net.minecraft.network.play.server.SPacketPlayerListItem;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.GameType;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.melroza.TestNetwork.awaitAfter;
import static com.melroza.TestNetwork.until;
import static com.melroza.TestNetwork.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 3, 8, 9, 11-15 on a hub: players connect directly, the engine sends the network's events. */
class HubNetworkEventsTest {
    static Engine engine;
    static Plugin plugin;

    @BeforeAll
    static void start() {
        TestNetwork.start("ghost", "GHOST");
        // Waits for the load line from the start of the output, so the engine and Plugin.instance
        // are ready before they are cached below.
        TestNetwork.awaitAfter(0, "has been loaded");
        engine = TestNetwork.engine;
        plugin = Plugin.instance;
    }

    @AfterAll
    static void stop() {
        TestNetwork.stop();
    }

    /**
     * Output size used as a mark, so awaitAfter matches only lines printed after it.
     */
    static int mark() {
        return TestNetwork.output().size();
    }

    static UUID connect(String name) {
        TestNetwork.run("connect " + name);
        UUID uuid = uuid(name);
        until(() -> "ghost".equals(engine.serverIdOf(uuid)));
        return uuid;
    }

    /** A player joining the network on another hub, as that hub tells the engine. */
    static UUID joinElsewhere(String name) {
        UUID uuid = uuid(name);
        // Only the join event is sent; the tab list info reuses the name and leaves its other
        // fields null or zero.
        new EPlayerJoinNetworkEvent(uuid, name, new PlayerTabListInfo(name, null, null, 0, 0, name)).send(engine);
        until(() -> plugin.redisEventListener.fakeTablistPlayerPackets.containsKey(uuid));
        return uuid;
    }

    static ServerBase servers() {
        return plugin.networkUserManager.networkUsersData.servers;
    }

    @Test
    void hubLoginMovesToSpawnAnnouncesAndSendsTheFakeEntries() {
        // Remo3 joins before Ann3, so Ann3's login has to send her Remo3's entry.
        joinElsewhere("Remo3");
        int mark = mark();
        UUID ann = connect("Ann3");
        awaitAfter(mark, "[Ann3] teleported to world (0.5, 64, 0.5)");
        awaitAfter(mark, "[Ann3] tab list ADD_PLAYER: Remo3");
        assertEquals("Ann3", engine.network.networkUsersUuidsToNames.get(ann));
        // The all-time name map is keyed by the lower-cased name.
        assertEquals(ann, plugin.allTimeNamesToUUIDs.get("ann3"));
    }

    @Test
    void anotherServersPlayerJoinsAndLeavesTheTabList() {
        connect("Bea8");
        int mark = mark();
        UUID remo = joinElsewhere("Remo8");
        awaitAfter(mark, "[Bea8] tab list ADD_PLAYER: Remo8");
        assertEquals("Remo8", plugin.networkUserManager.getName(remo));
        // A player who joined elsewhere is listed under ghost in the local server map.
        assertTrue(servers().getServer("ghost").contains(remo));

        new EPlayerLeaveNetworkEvent(remo).send(engine);
        awaitAfter(mark, "[Bea8] tab list REMOVE_PLAYER");
        // After the leave event, the fake packet for that player is dropped and he counts as
        // offline.
        until(() -> !plugin.redisEventListener.fakeTablistPlayerPackets.containsKey(remo));
        assertFalse(plugin.networkUserManager.isOnline(remo));
        assertFalse(servers().getServer("ghost").contains(remo));

        // A removal naming a real player (not the plugin's placeholder) never reaches the client.
        SPacketPlayerListItem packet = new SPacketPlayerListItem();
        // The removal packet is built by setting its action and its entry list through reflection,
        // with one entry for Remo8's UUID and name.
        ObfuscationReflectionHelper.setPrivateValue(SPacketPlayerListItem.class, packet, SPacketPlayerListItem.Action.REMOVE_PLAYER, "field_179770_a");
        ObfuscationReflectionHelper.setPrivateValue(SPacketPlayerListItem.class, packet, Collections.singletonList(
                packet.new AddPlayerData(new GameProfile(remo, "Remo8"), 0, GameType.SURVIVAL, new TextComponentString(""))), "field_179769_b");
        mark = mark();
        // The packet is sent through Bea8's own connection; nothing printed after the mark may
        // show it being removed for Remo8.
        TestNetwork.server.server().player("Bea8").get().field_71135_a.func_147359_a(packet);
        assertFalse(TestNetwork.output().subList(mark, mark()).stream().anyMatch(l -> l.contains("REMOVE_PLAYER: Remo8")));
    }

    @Test
    void serverMovesAndNetworkSync() {
        UUID remo = joinElsewhere("Remo9");
        // A move to kingdoms1 takes the player out of ghost in the local map.
        new EPlayerJoinedServer(remo, "kingdoms1").send(engine);
        until(() -> servers().getServer("kingdoms1").contains(remo));
        assertFalse(servers().getServer("ghost").contains(remo));

        // A startup event adds that server to the local server list.
        new EServerStartupEvent("resource").sendAndWait(engine);
        until(() -> servers().getServers().contains("resource"));

        // A missed leave/join is mended by the engine's periodic sync.
        plugin.networkUserManager.playerQuit(remo);
        // playerQuit drops Remo9 here only; the engine's sync then restores him on kingdoms1 along
        // with his name.
        engine.syncNetworkUsers();
        until(() -> servers().getServer("kingdoms1").contains(remo));
        assertEquals("Remo9", plugin.networkUserManager.getName(remo));
    }

    @Test
    void userDataIsAnsweredFromTheHubsCopyAndChangedThere() {
        UUID cid = connect("Cid11");
        // Not cached here yet: the hub forwards the request to the saved copy.
        PUser local = plugin.userManager.getUser(cid);
        local.currencyHolder.getCurrencyAmount(Currencies.GEMS).add(7);
        // The engine's request is answered from the user held here, so the 7 gems added locally
        // show up in the reply.
        PUser answered = new ERequestUserDataEvent(cid).sendAndWait(engine).getResponse();
        assertEquals(7, answered.currencyHolder.getCurrencyAmount(Currencies.GEMS).getAmount().intValue());

        new EModifyUserDataEvent(cid, new PlayerDataModifications("gems", 5, true)).sendAndWait(engine);
        // The 5 added to the 7 gives 12, and the change lands on the same local user object.
        until(() -> local.currencyHolder.getCurrencyAmount(Currencies.GEMS).getAmount().intValue() == 12);

        // A player whose user is not loaded here: the change waits for the arrival.
        UUID dee = connect("Dee11");
        // Dee11's user was never loaded with getUser, so the change is stored in
        // pendingUserdataModifications under his UUID.
        new EModifyUserDataEvent(dee, new PlayerDataModifications("tokens", 3, false)).sendAndWait(engine);
        until(() -> plugin.forgeEventManager.pendingUserdataModifications.containsKey(dee));
    }

    @Test
    void messagesBroadcastsAndTeleportRequestsReachThePlayer() {
        UUID eve = connect("Eve12");
        int mark = mark();
        // A direct message goes to one player, while a broadcast reaches every player here.
        new ESendPlayerMessageEvent(eve, "hello Eve").send(engine);
        awaitAfter(mark, "[Eve12] hello Eve");
        new EBroadcastChatEvent("spawn", "Zed: hi all").send(engine);
        awaitAfter(mark, "[Eve12] Zed: hi all");
        UUID remo = joinElsewhere("Remo12");
        // A true response means the request reached the target, who then sees it in chat.
        assertTrue(new EPlayerTeleportRequestEvent(remo, eve).sendAndWait(engine).getResponse());
        awaitAfter(mark, "[Eve12] Remo12 has requested to teleport to you.");
    }

    @Test
    void worldTimeIsSetAndAnswered() {
        // Sets ghost's clock to 12345; the window of 20 ticks allows about one second for the
        // clock to run on.
        assertTrue(new SSyncTimeEvent("ghost", 12345L).sendAndWait(engine).getResponse());
        long time = TestNetwork.server.world().func_72820_D(); // the clock runs on, a tick every 50 ms
        assertTrue(time >= 12345L && time < 12365L, "time " + time);
        long answered = new SRequestTimeEvent("ghost").sendAndWait(engine).getResponse();
        // The answer is read after the local read, so it can only be equal or later, and less than
        // 20 ticks ahead.
        assertTrue(answered >= time && answered < time + 20, "answered " + answered);
    }

    @Test
    void engineDrivenTransferTeleportsRefusesOrTransfers() {
        UUID fay = connect("Fay14");
        UUID gus = connect("Gus14");
        // Loading both users here lets the transfer handler find them.
        plugin.userManager.getUser(fay);
        plugin.userManager.getUser(gus);
        TestNetwork.run("move Gus14 10 64 10");
        int mark = mark();
        // A transfer to ghost that names Gus and no location becomes a local teleport to Gus's
        // position (10, 64, 10).
        new SPlayerTransferEvent("ghost", fay, engine.server("ghost"), null, gus, null).send(engine);
        awaitAfter(mark, "[Fay14] teleported to world (10, 64, 10)");

        UUID kingdom = UUID.randomUUID();
        HashMap<UUID, String> banned = new HashMap<>();
        banned.put(fay, "Fay14");
        synchronized (engine) {
            // Fay14 is in the kingdom's ban map, so the transfer into it is refused with a
            // message.
            engine.kingdoms.put(kingdom, new PKingdom(kingdom, new SerializableLocation(0, 0, -29899776, "world"),
                    new SerializableLocation(512, 64, 512, "world"), "kingdoms1", null, 400, true, false, true,
                    new HashMap<>(), new HashMap<>(), banned));
        }
        new SPlayerTransferEvent("ghost", fay, engine.server("kingdoms1"), null, null, kingdom).send(engine);
        awaitAfter(mark, "You are banned from accessing this kingdom!");

        // A transfer to ghost with a location and no target player is sent as a server transfer to
        // ghost rather than a local teleport.
        new SPlayerTransferEvent("ghost", fay, engine.server("ghost"), new SerializableLocation(1, 2, 3, "world"), null, null).send(engine);
        awaitAfter(mark, "Fay14 was sent to ghost (127.0.0.1:25565)");
    }

    @Test
    void remoteCommandsRunAsThePlayerOrTheConsole() {
        UUID hal = connect("Hal15");
        int mark = mark();
        // The boolean chooses whether the command runs as the player (false) or as the console
        // (true); a UUID with no connected player gets false.
        assertTrue(new SSendCommandEvent("ghost", hal, false, "/glist").sendAndWait(engine).getResponse());
        awaitAfter(mark, "[Hal15] §fTotal Online Players");
        assertTrue(new SSendCommandEvent("ghost", hal, true, "/glist").sendAndWait(engine).getResponse());
        awaitAfter(mark, "[console] §fTotal Online Players");
        assertFalse(new SSendCommandEvent("ghost", UUID.randomUUID(), true, "/glist").sendAndWait(engine).getResponse());
    }
}
