/*
 * Takes one kingdom through its life in a fixed order. Kay creates it from the spawn server, and
 * the later tests reuse Kay, the kingdom id stored in the static field, and the homes and members
 * earlier tests leave, so the Order values can't be reshuffled. Setup writes four region files and
 * a spawnpoint file as the OASIS template on the kingdoms server, and starts a hub and a spawn
 * server beside it. Players reach kingdoms1 from the hub through arrive. Checks read both the
 * local kingdom copy and the engine's record.
 */
package com.melroza.plugin.command.impl.kingdom_management;

import com.melroza.TestNetwork;
import com.melroza.TestNetwork.Other;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.plugin.Plugin;

import java.io.File;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static com.melroza.TestNetwork.uuid;
import static com.melroza.TestNetwork.runAndAwait;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 38-45: homes and kingdom commands; the kingdoms live on this KINGDOMS server, created from a spawn server. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class KingdomCommandsTest {
    static Other hub;
    static Other spawn;
    /**
     * The first test sets this from the engine's record of Kay, and kingdom() reads it in the
     * later tests.
     */
    static UUID kingdom;

    @BeforeAll
    static void start() {
        // The default group grants homes.max.2, which the home tests rely on when a third home is
        // refused.
        TestNetwork.start("kingdoms1", "KINGDOMS", "{\"default\": [\"melroza.*\", \"pixelmon.homes.max.2\"]}");
        for (String region : new String[] {"r.0.0", "r.0.1", "r.1.0", "r.1.1"}) {
            TestNetwork.write(new File(TestNetwork.root, "kingdoms1/config/Kingdoms/regions/OASIS/a/" + region + ".mca"), region);
        }
        // The later teleports land at x 500 and y 70, the first two parts of this file's name.
        TestNetwork.write(new File(TestNetwork.root, "kingdoms1/config/Kingdoms/regions/OASIS/a/500.70.520.spawnpoint"), "");
        hub = TestNetwork.startOther("ghost", "GHOST");
        spawn = TestNetwork.startOther("spawn", "SPAWN");
    }

    @AfterAll
    static void stop() {
        TestNetwork.stop();
    }

    /** The player comes from the hub with /join kingdoms1, known to the engine as here. */
    static void arrive(String name) {
        TestNetwork.arrive(hub, name, "/join kingdoms1");
        // The wait is on the engine, so the player is placed on kingdoms1 across the network
        // before the next command.
        TestNetwork.until(() -> "kingdoms1".equals(TestNetwork.engine.serverIdOf(uuid(name))));
    }

    static PKingdom kingdom() {
        return Plugin.instance.kingdomsManager.getKingdomLocalOnly(kingdom);
    }

    @Test
    @Order(1)
    void createKingdomFromSpawn() {
        hub.line("connect Kay");
        // Every server hears of the login at once; the player types /spawn after that.
        TestNetwork.until(() -> Plugin.instance.redisEventListener.fakeTablistPlayerPackets.containsKey(uuid("Kay")));
        hub.line("Kay /spawn");
        hub.await("Kay was sent to spawn");
        spawn.line("connect Kay");
        // Without a template name /createkingdom opens a GUI; with OASIS it builds the kingdom
        // from the template written in start.
        spawn.line("Kay /createkingdom");
        spawn.await("[Kay] GUI opened: buttons [");
        spawn.line("Kay /createkingdom OASIS");
        spawn.await("[Kay] §aSuccessfully generated your new kingdom!");
        kingdom = TestNetwork.engine.users.get(uuid("Kay")).kingdomUuid;
        assertEquals("kingdoms1", TestNetwork.engine.kingdoms.get(kingdom).serverId);
        // A region file must exist in the kingdoms world before the transfer message is awaited.
        assertTrue(new File(TestNetwork.root, "kingdoms1/world/region/r.1.-58397.mca").isFile());
        spawn.await("Kay was sent to kingdoms1 (127.0.0.1:25568)");
        // On arrival Kay is placed at the kingdom spawn and gets a border of diameter 400 around
        // the kingdom centre.
        TestNetwork.runAndAwait("connect Kay", "[Kay] teleported to world (500, 70, -29899256)", "[Kay] world border set: center (512.0, -2.9899264E7), diameter 400.0");
    }

    @Test
    @Order(2)
    void kingdomSwitchesToOwnKingdomOnTheSameServer() {
        runAndAwait("Kay /hub", "Kay was sent to ghost");
        arrive("Kay");
        // Kay is already on kingdoms1, so /kh only resets the border and teleports, and /kingdom
        // then sees Kay is already there.
        TestNetwork.runAndAwait("Kay /kh", "[Kay] world border set: center (512.0, -2.9899264E7)", "[Kay] teleported to world (500, 70, -29899256)");
        runAndAwait("Kay /kingdom", "[Kay] §cYou are already in that kingdom!");
    }

    @Test
    @Order(3)
    void homesScreenTeleportsToAHome() {
        runAndAwait("Kay /home set base", "[Kay] Home created!");
        runAndAwait("Kay /homes", "[Kay] GUI opened: buttons [teleport_home_base]");
        // Kay is moved off the home first, so the teleport line that follows shows a real move
        // back.
        TestNetwork.server.line("move Kay 510 70 -29899250");
        TestNetwork.runAndAwait("click Kay teleport_home_base", "[Kay] Teleporting to home base...", "[Kay] teleported to world (500, 70, -29899256)");
    }

    @Test
    @Order(4)
    void homeSetAndDelete() {
        // "*" is reserved because delete uses it for all homes. With base set in the previous test
        // and den here, a third home passes the limit of 2.
        runAndAwait("Kay /home set *", "[Kay] This is a reserved name.");
        runAndAwait("Kay /setHome den", "[Kay] Home created!");
        runAndAwait("Kay /home set third", "[Kay] You have reached the maximum amount of homes you can have!");
        runAndAwait("Kay /home delete nope", "[Kay] You do not have a home with that name!");
        runAndAwait("Kay /home delete den", "[Kay] Home deleted!");
        // Deleting den leaves base, the home set in the previous test.
        assertEquals(1, Plugin.instance.userManager.getUserLocalOnly(uuid("Kay")).getHomes().size());
        runAndAwait("Kay /home delete *", "[Kay] All homes have been deleted");
        assertTrue(Plugin.instance.userManager.getUserLocalOnly(uuid("Kay")).getHomes().isEmpty());
    }

    @Test
    @Order(5)
    void visitNeedsAccessThenSwitches() {
        arrive("Vic");
        // The three refusals come in order: a name never seen on the network, a player with no
        // kingdom, and a player with no access yet.
        runAndAwait("Vic /kingdom visit Nobody", "[Vic] §cInput value Nobody was not a valid player that has ever joined this network!");
        runAndAwait("Vic /kingdom visit Vic", "[Vic] §cThat player hasn't created a kingdom yet!");
        runAndAwait("Vic /kingdom visit Kay", "[Vic] §cYou haven't been given visit access to this kingdom!");
        // Adding Vic as a member is enough for the visit that follows, so at this point the
        // kingdom lets members visit.
        runAndAwait("Kay /kingdom members add Vic", "[Kay] §aMember added!");
        TestNetwork.runAndAwait("Vic /kingdom visit Kay", "[Vic] world border set: center (512.0, -2.9899264E7)", "[Vic] teleported to world (500, 70, -29899256)");
        runAndAwait("Vic /kingdom visit Kay", "[Vic] §cYou are already in that kingdom!");
        // A visitor can't set a home inside another player's kingdom.
        runAndAwait("Vic /home set mine", "[Vic] You can't set a home in others kingdoms!");
    }

    @Test
    @Order(6)
    void membersAddListRemove() {
        hub.line("connect Mel");
        // Mel connects only to the hub, so the wait is on this server knowing Mel's name.
        TestNetwork.until(() -> Plugin.instance.allTimeNamesToUUIDs.containsValue(uuid("Mel")));
        runAndAwait("Kay /kingdom members add Mel", "[Kay] §aMember added!");
        assertTrue(kingdom().members.containsKey(uuid("Mel")));
        int mark = TestNetwork.output().size();
        TestNetwork.server.line("Kay /kingdom members list");
        TestNetwork.awaitAfter(mark, "[Kay] §6§lMembers:");
        // Vic is still a member from the visit test, so the first entry listed may be either name.
        assertTrue(TestNetwork.awaitAfter(mark, "[Kay]   - ").matches("(?i)\\[Kay]   - (mel|vic)"));
        runAndAwait("Kay /kingdom members remove Mel", "[Kay] §aMember removed!");
        // The test waits until the engine's record drops Mel as well, so the removal reaches the
        // network record and not only the local copy.
        TestNetwork.until(() -> !TestNetwork.engine.kingdoms.get(kingdom).members.containsKey(uuid("Mel")));
        assertTrue(!kingdom().members.containsKey(uuid("Mel")));
    }

    @Test
    @Order(7)
    void accessGrantRevokeAndFlags() {
        hub.line("connect Ann");
        TestNetwork.until(() -> Plugin.instance.allTimeNamesToUUIDs.containsValue(uuid("Ann")));
        runAndAwait("Kay /kingdom access list", "[Kay] §cCurrently no people with build access!");
        runAndAwait("Kay /kingdom access grant Ann", "[Kay] §aBuild access granted!");
        assertTrue(kingdom().peopleWithBuildAccess.containsKey(uuid("Ann")));
        int mark = TestNetwork.output().size();
        TestNetwork.server.line("Kay /kingdom access list");
        TestNetwork.awaitAfter(mark, "[Kay] §6§lPeople with build access:");
        assertTrue(TestNetwork.awaitAfter(mark, "[Kay]   - ").equalsIgnoreCase("[Kay]   - Ann"));
        runAndAwait("Kay /kingdom access revoke Ann", "[Kay] §aBuild access revoked");
        assertTrue(kingdom().peopleWithBuildAccess.isEmpty());
        // The flags end as everyone and friends on, members off; the wait checks that the engine's
        // record took the change too.
        runAndAwait("Kay /kingdom access everyone true", "[Kay] §aKingdom settings updated!");
        runAndAwait("Kay /kingdom access friends true", "[Kay] §aKingdom settings updated!");
        runAndAwait("Kay /kingdom access members false", "[Kay] §aKingdom settings updated!");
        assertTrue(kingdom().accessEveryone && kingdom().accessFriends && !kingdom().accessMembers);
        TestNetwork.until(() -> TestNetwork.engine.kingdoms.get(kingdom).accessEveryone);
    }

    /** A kingdom id whose record the engine does not have (one that was never registered): the commands say so. */
    @Test
    @Order(8)
    void kingdomIdWithoutARecord() {
        // Dan is given a kingdom id the engine holds no record for, before Dan arrives.
        TestNetwork.engine.userOrNew(uuid("Dan")).kingdomUuid = UUID.randomUUID();
        arrive("Dan");
        runAndAwait("Dan /kingdom members add Kay", "[Dan] §cAn error occurred, couldn't get your kingdom data!");
        runAndAwait("Dan /kingdom members remove Kay", "[Dan] §cAn error occurred, couldn't get your kingdom data!");
        // Kay's visit finds Dan's kingdom id but no kingdom for it, so the lookup fails and no
        // teleport follows.
        runAndAwait("Kay /kingdom visit Dan", "[Kay] Kingdom localisation failed");
    }

    /** The engine answers the kingdom lookup late: the spawn server goes on meanwhile, then /kh transfers. */
    @Test
    @Order(9)
    void kingdomFromSpawnTransfersWithoutHoldingTheServer() {
        runAndAwait("Kay /spawn", "Kay was sent to spawn");
        spawn.line("connect Kay");
        TestNetwork.until(() -> "spawn".equals(TestNetwork.engine.serverIdOf(uuid("Kay"))));
        long start = System.currentTimeMillis();
        // The spawn server must answer list while this block holds the engine's monitor, and the
        // whole block must take less than 5000 ms.
        synchronized (TestNetwork.engine) {
            spawn.line("Kay /kh");
            spawn.line("list");
            spawn.await("Online: [Kay]");
        }
        assertTrue(System.currentTimeMillis() - start < 5000);
        // The count of 2 includes the transfer line from the first test, so exactly one new
        // transfer is expected.
        TestNetwork.until(() -> spawn.output().stream().filter(l -> l.startsWith("Kay was sent to kingdoms1")).count() == 2);
        TestNetwork.runAndAwait("connect Kay", "[Kay] world border set");
        TestNetwork.until(() -> "kingdoms1".equals(TestNetwork.engine.serverIdOf(uuid("Kay"))));
    }

    @Test
    @Order(10)
    void deleteKingdomNeedsConfirm() {
        runAndAwait("Kay /spawn", "Kay was sent to spawn");
        spawn.line("connect Kay");
        // A bare /deletekingdom only asks for confirmation; after confirm, /kh on spawn finds no
        // kingdom.
        spawn.line("Kay /deletekingdom");
        spawn.await("[Kay] §cIf you definitely want to delete your kingdom, type §6/deletekingdom confirm");
        spawn.line("Kay /deletekingdom confirm");
        spawn.await("[Kay] §aKingdom deleted. You can now create a new one!");
        spawn.line("Kay /kh");
        spawn.await("[Kay] §6First create a kingdom using /createkingdom!");
    }
}
