/*
 * Drives admin and network commands on one GHOST hub, using console lines and simulated players,
 * and matches the exact chat lines each command prints. The whole class shares one started network
 * from start to stop. Each test connects its own player name, so the tests don't lean on each
 * other's players. connect waits until the plugin, the engine and the network user manager all
 * have the player, so that no command is sent before the join has reached all three.
 */
package com.melroza.plugin.command;

import com.melroza.TestNetwork;
import com.melroza.common.dto.data.generic.QueuedCommand;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.impl.network.GListCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.melroza.TestNetwork.run;
import static com.melroza.TestNetwork.runAndAwait;
import static com.melroza.TestNetwork.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 32-34, 46-49, 53 on the hub (GHOST), and BaseCommand's server-type checks. */
class AdminCommandsTest {

    @BeforeAll
    static void start() {
        TestNetwork.start("ghost", "GHOST");
    }

    @AfterAll
    static void stop() {
        TestNetwork.stop();
    }

    static void connect(String name) {
        run("connect " + name);
        // All three checks are needed: waiting on only one could let a command run before the
        // others have the player.
        TestNetwork.until(() -> Plugin.instance.allTimeNamesToUUIDs.containsValue(uuid(name)) && TestNetwork.engine.serverIdOf(uuid(name)) != null
                && Plugin.instance.networkUserManager.getNamesToUUIDsDontMutate().containsKey(name));
    }

    @Test
    void serverTypeChecks() {
        connect("Gil");
        // The hub runs neither money nor menu, so both get the same server-type refusal.
        String wrongServer = "§cThis command can not be executed on this type of server";
        runAndAwait("Gil /money", "[Gil] " + wrongServer);
        runAndAwait("Gil /menu", "[Gil] " + wrongServer);
    }

    @Test
    void permissionsAndSourcesAreChecked() {
        connect("Pia");
        File permissions = new File(TestNetwork.root, "ghost/permissions.json");
        // Pia holds the base money node but not what money add needs, and holds the devconsole
        // node, which still doesn't let a player run a console-only command.
        TestNetwork.write(permissions, "{\"Pia\": [\"melroza.command.money\", \"melroza.admin.devc\"]}");
        try {
            runAndAwait("Pia /money add Pia 5 gems", "[Pia] §cYou do not have permission to use this command.");
            runAndAwait("Pia /devconsole", "[Pia] §cThis command can only be used from the console.");
        } finally {
            TestNetwork.write(permissions, TestNetwork.ALL_PERMISSIONS);
        }
        // friend is for players only, so the console is refused.
        runAndAwait("/friend add Pia", "[console] §cThis command can only be used by players.");
    }

    @Test
    void devOpensTheEnchantingScreen() {
        connect("Dev");
        runAndAwait("Dev /dev", "[Dev] Container screen ENCHANTING opened with");
    }

    @Test
    void devConsoleSendsTheDevPacket() {
        connect("ExampleDev");
        // The command is run from the console, and the expected line shows the packet reaching
        // ExampleDev.
        runAndAwait("/devconsole", "[ExampleDev] DevPacket");
    }

    @Test
    void disableCommandUnregistersIt() {
        connect("Dis");
        // nav is first refused for the server type, which shows it is registered; after
        // disable-command navigation the same input is an unknown command.
        runAndAwait("Dis /nav", "[Dis] §cThis command can not be executed on this type of server");
        run("/disable-command navigation");
        runAndAwait("Dis /nav", "[Dis] §cUnknown command: nav");
    }

    @Test
    void findTellsWhereAPlayerIs() {
        connect("Fin");
        runAndAwait("/find Fin", "[console] §aFin is online at 'ghost'");
        connect("Off");
        run("disconnect Off");
        // The test waits until the engine has dropped Off. find is then given the lower-case name,
        // and the reply is compared ignoring case.
        TestNetwork.until(() -> TestNetwork.engine.serverIdOf(uuid("Off")) == null);
        assertTrue(runAndAwait("/find off", " is offline").equalsIgnoreCase("[console] §cOff is offline"));
    }

    @Test
    void glistShowsEveryServer() {
        connect("Gus");
        // The mark keeps awaitAfter to the lines this glist prints, not to earlier ones.
        int mark = TestNetwork.output().size();
        run("Gus /glist");
        String ghost = TestNetwork.awaitAfter(mark, "[Gus] §5[ghost] §d(");
        assertTrue(ghost.toLowerCase().contains("gus"));
        TestNetwork.awaitAfter(mark, "[Gus] §5[kingdoms1] §d(0): §f");
        TestNetwork.awaitAfter(mark, "[Gus] §fTotal Online Players: §d");
        // Clicking the line runs its callback: the server's whole list, for the one who clicked.
        String click = ghost.replaceAll(".* \\[click: (/sponge:callback \\S+)]$", "$1");
        // Running that click must print the same line glist printed, once the trailing click
        // marker is cut off.
        assertEquals(ghost.replaceAll(" \\[click: .*", ""), runAndAwait("Gus " + click, "[Gus] §5[ghost] §d("));
    }

    @Test
    void glistCapsTheNamesAt25() {
        connect("Cap");
        List<UUID> players = new ArrayList<>();
        players.add(uuid("Cap"));
        // Cap and 29 random ids make 30 players; the random ids have no known name and print as
        // UnknownName.
        for (int i = 1; i < 30; i++) players.add(UUID.randomUUID());
        GListCommand glist = new GListCommand(Plugin.instance);
        // With the cap, 25 names are joined and the other 30 - 25 = 5 are summed up after the last
        // name with no comma, so splitting on ", " still gives 25 pieces; without the cap all 30
        // appear.
        String capped = glist.getUsernames(players, true);
        assertTrue(capped.toLowerCase().startsWith("cap, unknownname, "));
        assertTrue(capped.endsWith(", UnknownName &7&o... and 5 more"));
        assertEquals(25, capped.split(", ").length);
        String all = glist.getUsernames(players, false);
        assertEquals(30, all.split(", ").length);
        assertTrue(all.endsWith(", UnknownName"));
    }

    @Test
    void queueCommandAddInfoForceCheck() {
        connect("Quin");
        // true is the queued command's flag. The wait checks that the engine's stored user holds
        // an equal QueuedCommand before info and forcecheck run.
        runAndAwait("/queuecommand add Quin true say hi", "[console] Attempting to queue the command 'say hi' for Quin");
        TestNetwork.until(() -> TestNetwork.engine.users.containsKey(uuid("Quin"))
                && TestNetwork.engine.users.get(uuid("Quin")).queuedCommands.list.contains(new QueuedCommand(true, "say hi")));
        runAndAwait("/queuecommand info Quin", "[console] §51§7 - §fsay hi");
        runAndAwait("/queuecommand forcecheck Quin", "[console] §aAttempting to process all queued commands for Quin");
    }

    @Test
    void gemsDepositWithdraw() {
        connect("Gem");
        run("give Gem melroza:pokegem 7");
        // Seven gem items are given: depositing 9 fails, depositing 5 leaves 2 items and a balance
        // of 5, and withdrawing 3 turns them back into items, 2 + 3 = 5, leaving a balance of 2.
        runAndAwait("Gem /gems deposit 9", "[Gem] You do not have enough gems.");
        runAndAwait("Gem /gems deposit 5", "[Gem] You have deposited 5 gems.");
        runAndAwait("inv Gem", "[Gem inventory] slot 0: 2xmelroza:pokegem");
        runAndAwait("Gem /gems", "[Gem] You have 5.0 gems.");
        runAndAwait("Gem /gems withdraw 3", "[Gem] You have withdrew 3 gems.");
        runAndAwait("inv Gem", "[Gem inventory] slot 0: 5xmelroza:pokegem");
        runAndAwait("Gem /gems", "[Gem] You have 2.0 gems.");
        run("give Gem minecraft:dirt 2240");
        run("give Gem melroza:pokegem 59");
        // After the inventory is filled, withdraw 2 moves 0 gems and the balance stays at 2.
        runAndAwait("Gem /gems withdraw 2", "[Gem] You have withdrew 0 gems.");
        runAndAwait("Gem /gems", "[Gem] You have 2.0 gems.");
    }

    @Test
    void enchantedBookGive() {
        connect("Eve");
        // Level 3 gives a book item that carries the level and the destruction chance of 25. Level
        // 5 is refused as not found, and a full inventory is reported as not given.
        runAndAwait("/enchantedbook give Eve protect.all 3 25", "[console] Enchantment given");
        runAndAwait("inv Eve", "[Eve inventory] slot 0: 1xmelroza:book_protect_all {ench:[{id:0s,lvl:3s}],destructionChance:25}");
        runAndAwait("/enchantedbook give Eve protect.all 5 25", "[console] Enchantment not found");
        run("give Eve minecraft:dirt 2240");
        runAndAwait("/enchantedbook give Eve protect.all 3 25", "[console] Enchantment not given: inventory full");
    }
}
