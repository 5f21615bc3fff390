/*
 * Exercises gameplay hooks on a spawn server, with each test bringing a fresh player in from the
 * hub with /spawn. The console lines give, drop, fish, hook, place, rightclick and packet stand in
 * for what the player does, and the lines they return show which events the plugin cancels or
 * rewrites. Other checks read plugin state directly, such as a LocalUser's enchanting data and gem
 * amount.
 */
package com.melroza.plugin.manager;

import com.melroza.TestNetwork;
import com.melroza.common.registry.Currencies;
import com.melroza.melroza.client.gui.container.EnchantingContainer;
import com.melroza.plugin.dto.LocalUser;
import com.melroza.plugin.event.InventoryChangeEvent;

import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.api.entity.living.player.Player;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 18-23, 25, 26 and 29 on a spawn server, players arriving from a hub child process as /spawn sends them. */
class GameplayEventsTest {
    static TestNetwork.Other hub;

    @BeforeAll
    static void start() {
        // The third argument is the permission table: players get melroza.* by default while Dana
        // gets *, which is why only Dana may drop items.
        TestNetwork.start("spawn", "SPAWN", "{\"default\": [\"melroza.*\"], \"Dana\": [\"*\"]}");
        hub = TestNetwork.startOther("ghost", "GHOST");
    }

    @AfterAll
    static void stop() {
        TestNetwork.stop();
    }

    /**
     * Returns the console's listing of the player's inventory, one line for each occupied slot as
     * the assertions read it.
     */
    static List<String> inv(String name) {
        return TestNetwork.run("inv " + name);
    }

    @Test
    void chatShowsRankTagHereAndOnTheHub() {
        TestNetwork.arrive(hub, "Alice", "/spawn");
        hub.line("connect Bob");
        hub.await("Bob logged in");
        // run returns the lines printed here; the hub receives the message over the network, so it
        // is awaited there separately.
        assertTrue(TestNetwork.run("Alice hello all").contains("[Alice] §7[Player] Alice: hello all"));
        hub.await("[Bob] §7[Player] Alice: hello all");
    }

    @Test
    void enchantingTableOpensTheEnchantingScreen() {
        TestNetwork.arrive(hub, "Carl", "/spawn");
        TestNetwork.run("setblock 5 64 5 enchanting_table");
        // The right-click itself is cancelled, and the custom screen opens on a later line that is
        // searched for from the start of the output.
        assertTrue(TestNetwork.run("rightclick Carl 5 64 5").get(0).endsWith("cancelled by a Forge listener"));
        TestNetwork.awaitAfter(0, "[Carl] Container screen ENCHANTING opened with {gems=0, enchantingData=minecraft:");
    }

    @Test
    void fishedEnchantedBookBecomesPreEnchantedBook() {
        TestNetwork.arrive(hub, "Erin", "/spawn");
        // The catch is cancelled and the book reaches slot 0 as a melroza book with the same
        // enchantment and level plus a destruction chance.
        assertEquals(List.of("Erin's catch 1xminecraft:enchanted_book {StoredEnchantments:[{id:16s,lvl:4s}]} was cancelled"),
                TestNetwork.run("fish Erin enchanted_book 16 4"));
        assertTrue(inv("Erin").get(0).startsWith("[Erin inventory] slot 0: 1xmelroza:book_damage_all {ench:[{id:16s,lvl:4s}],destructionChance:"));
    }

    @Test
    void preEnchantedBookPutOnAnItemEnchantsItAndIsUsedUp() {
        Player ivy = TestNetwork.arrive(hub, "Ivy", "/spawn");
        // The cause of an InventoryChangeEvent has the player as its root.
        assertSame(ivy, new InventoryChangeEvent(ivy).getCause().root());
        TestNetwork.run("give Ivy diamond_sword");
        TestNetwork.run("give Ivy melroza:book_damage_all 1 16 4");
        TestNetwork.sleep(300); // the inventory scan (every 50 ms) must see the sword in its slot before the book lands on it
        // The book in slot 1 is put onto the sword in slot 0; afterwards the sword carries the
        // enchantment and the book is gone.
        TestNetwork.run("place Ivy 1 0");
        TestNetwork.until(() -> inv("Ivy").equals(List.of("[Ivy inventory] slot 0: 1xminecraft:diamond_sword {ench:[{id:16s,lvl:4s}]}")));
    }

    @Test
    void reelingAnNpcIsCancelled() {
        TestNetwork.arrive(hub, "Fay", "/spawn");
        // A hook on an NPC is cancelled, while a hook on an ordinary mob such as a pig is reeled
        // in.
        assertEquals(List.of("Fay's hook on npc was cancelled"), TestNetwork.run("hook Fay npc"));
        assertEquals(List.of("Fay reeled in pig"), TestNetwork.run("hook Fay pig"));
    }

    @Test
    void droppingIsRefusedOnSpawnWithoutThePermission() {
        TestNetwork.arrive(hub, "Joe", "/spawn");
        TestNetwork.run("give Joe stone");
        // Joe has only melroza.*, so his drop is refused with a message; Dana has *, so hers goes
        // through.
        assertEquals(List.of("[Joe] §cDropping items in this world is disabled!", "Joe could not drop 1xminecraft:stone"), TestNetwork.run("drop Joe 0"));
        TestNetwork.arrive(hub, "Dana", "/spawn");
        TestNetwork.run("give Dana stone");
        assertEquals(List.of("Dana dropped 1xminecraft:stone"), TestNetwork.run("drop Dana 0"));
    }

    @Test
    void hubPingShowsTheNetworksPlayerCount() {
        TestNetwork.arrive(hub, "Gina", "/spawn");
        int mark = hub.output().size();
        hub.line("ping");
        hub.await("Server list ping");
        // The ping line printed after the mark must show the engine's network-wide player count,
        // not just this server's, out of 1000.
        String ping = hub.output().subList(mark, hub.output().size()).stream().filter(l -> l.startsWith("Server list ping")).findFirst().get();
        assertEquals("Server list ping: " + TestNetwork.engine.network.servers.getPlayerCount() + "/1000 players", ping);
    }

    @Test
    void joinAndQuitAreNotBroadcast() {
        TestNetwork.arrive(hub, "Hugo", "/spawn");
        TestNetwork.arrive(hub, "Kim", "/spawn");
        TestNetwork.run("disconnect Kim");
        // The whole output of the run is searched, so no join or quit line may have appeared for
        // any player so far.
        assertTrue(TestNetwork.output().stream().noneMatch(l -> l.contains("joined the game") || l.contains("left the game")));
    }

    @Test
    void clientPacketsTakeGemsAndRerollTheOpenEnchantingScreen() {
        EntityPlayerMP lea = (EntityPlayerMP) TestNetwork.arrive(hub, "Lea", "/spawn");
        TestNetwork.run("setblock 7 64 7 enchanting_table");
        TestNetwork.run("rightclick Lea 7 64 7");
        LocalUser user = LocalUser.get(lea.func_110124_au());
        // The data is kept as a string so that the comparison below is against a copy taken before
        // the reroll, not against the same changing object.
        String before = user.getEnchantingData().toString();
        TestNetwork.runAndAwait("packet Lea resetenchants", "[Lea] UpdateEnchantingContainerData");
        String after = ((EnchantingContainer) lea.field_71070_bA).enchantments.toString();
        assertNotEquals(before, after);
        // The open container and the user's stored data must both hold the new enchantments.
        assertEquals(user.getEnchantingData().toString(), after);

        // From the starting amount of 0, adding 5 gems and removing 2 with the packet leaves 3.
        user.currencyHolder.getCurrencyAmount(Currencies.GEMS).add(5);
        TestNetwork.run("packet Lea removegem 2");
        assertEquals(3, user.currencyHolder.getCurrencyAmount(Currencies.GEMS).getAmount().intValue());
    }
}
