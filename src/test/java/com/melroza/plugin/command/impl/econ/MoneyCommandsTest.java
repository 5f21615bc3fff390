/*
 * Runs money, pay, kit, friend and queued command flows on a SPAWN server. A GHOST hub is started
 * beside it, so players arrive from the hub with /spawn, the way they reach the server on the
 * network. The kits file is written before the spawn server starts, so its three kits are in
 * place: one with a cooldown, one that can be taken once, and one for the first join. The last two
 * tests work below the commands: they apply PlayerDataModifications that change a user's balances,
 * custom data and queued commands, and they check that pokedollar changes go to the pokedollar
 * storage.
 */
package com.melroza.plugin.command.impl.econ;

import com.melroza.TestNetwork;
import com.melroza.TestNetwork.Other;
import com.melroza.common.CommonMain;
import com.melroza.common.dto.data.currency.CurrencyHolder;
import com.melroza.common.dto.data.generic.QueuedCommand;
import com.melroza.common.dto.data.generic.SerializableList;
import com.melroza.common.dto.data.generic.SerializableMap;
import com.melroza.common.dto.data.player.PlayerDataModifications;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.registry.Currencies;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.util.EconUtils;
import com.melroza.plugin.util.PokedollarsUtils;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.melroza.TestNetwork.uuid;
import static com.melroza.TestNetwork.runAndAwait;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

/** Jobs 30, 35, 50-52 on a SPAWN server (money, kits, friends), and the currency modifications they rest on. */
class MoneyCommandsTest {
    /**
     * This is the hub players come from; arrive and the friend and queue tests send lines to it.
     */
    static Other hub;

    @BeforeAll
    static void start() {
        TestNetwork.startEngine();
        // The file is written before the spawn server starts, so it is already there when that
        // server reads its kits.
        TestNetwork.write(new File(TestNetwork.root, "spawn/kits.json"), "{\"starter\": {\"items\": [{\"id\": \"minecraft:stone\", \"count\": 16}], \"cooldown\": 3600},"
                + " \"once\": {\"items\": [{\"id\": \"minecraft:dirt\", \"count\": 2}], \"oneTime\": true},"
                + " \"welcome\": {\"items\": [{\"id\": \"minecraft:diamond\", \"count\": 8}], \"firstJoin\": true}}");
        TestNetwork.start("spawn", "SPAWN");
        hub = TestNetwork.startOther("ghost", "GHOST");
    }

    @AfterAll
    static void stop() {
        TestNetwork.stop();
    }

    /** The player comes from the hub with /spawn and is placed, known here by name. */
    static void arrive(String name) {
        // The mark limits the teleport wait to lines after this arrival, so another player's
        // earlier teleport can't satisfy it.
        int mark = TestNetwork.output().size();
        TestNetwork.arrive(hub, name, "/spawn");
        TestNetwork.awaitAfter(mark, "[" + name + "] teleported to");
        // The test also waits until the name reaches the network user manager, because money, pay
        // and friend are given player names.
        TestNetwork.until(() -> Plugin.instance.networkUserManager.getNamesToUUIDsDontMutate().containsKey(name));
    }

    @Test
    void moneyListsEveryBalance() {
        arrive("Mo");
        // A new player sees all three currencies at zero, each in its own format.
        TestNetwork.runAndAwait("Mo /money", "[Mo] §6§lCurrent Balances:", "[Mo]   §aPokeDollars - §a$0", "[Mo]   §5Gems - §a0 gems", "[Mo]   §6PokeBuilder Tokens - §a0 tokens");
    }

    @Test
    void staffAddSetTake() {
        arrive("Ada");
        arrive("Tim");
        // Ada, a player, adds 12 tokens and both players get a message. The console then sets 100
        // pokedollars and takes 30, leaving 70. Taking 13 of the 12 tokens or 71 of the 70
        // pokedollars is refused, and the message shows the current balance.
        TestNetwork.runAndAwait("Ada /money add Tim 12 tokens", "[Ada] §aSuccessfully gave §612 tokens§r§a to §6Tim§a!", "[Tim] §aYou were given §612 tokens§r§a by a staff member!");
        runAndAwait("/money set Tim 100 pokedollars", "[console] §aSuccessfully set §6Tim§a's balance to §a$100§r§a!");
        runAndAwait("/money take Tim 30 pokedollars", "[console] §aSuccessfully removed §a$30§r§a from §6Tim§a!");
        runAndAwait("/money take Tim 13 tokens", "[console] §cThat player doesn't have enough money to remove that amount! They only have §612 tokens§r§c!");
        runAndAwait("/money take Tim 71 pokedollars", "[console] §cThat player doesn't have enough money to remove that amount! They only have §a$70§r§c!");
        assertEquals(70, PokedollarsUtils.getPokedollars(uuid("Tim")));
        assertEquals(12, EconUtils.getCurrencyAmount(Plugin.instance.userManager.getUser(uuid("Tim")), Currencies.TOKENS).getAmount());
    }

    @Test
    void payMovesCurrencyBetweenPlayers() {
        arrive("Pam");
        arrive("Pat");
        // Pam has 0 gems, yet the under-1 message comes back, so the amount is checked before the
        // balance.
        runAndAwait("Pam /pay Pat 0.5 gems", "[Pam] §cYou can't pay less than 1 unit of currency.");
        runAndAwait("Pam /pay Pat 5 gems", "[Pam] §cYou don't have enough of this currency to do this! You only have §50 gems§r§c!");
        TestNetwork.server.line("/money set Pam 50 pokedollars");
        // From 50 pokedollars, Pam pays 20 and gets 5 back, 50 - 20 + 5 = 35, while Pat ends on 20
        // - 5 = 15.
        TestNetwork.runAndAwait("Pam /pay Pat 20 pokedollars", "[Pam] §aSuccessfully payed §a$20§r§a to §6Pat§a!", "[Pat] §aYou were payed §a$20§r§a by §6Pam§a!");
        runAndAwait("Pat /money pay Pam 5 pokedollars", "[Pat] §aSuccessfully payed §a$5§r§a to §6Pam§a!");
        assertEquals(35, PokedollarsUtils.getPokedollars(uuid("Pam")));
        assertEquals(15, PokedollarsUtils.getPokedollars(uuid("Pat")));
    }

    @Test
    void kitGivesItsItemsThenWaitsForTheCooldown() {
        arrive("Kit");
        // The first /kit gives 16 stone; the repeat is refused because the cooldown set in
        // kits.json hasn't passed.
        TestNetwork.server.line("Kit /kit starter");
        runAndAwait("inv Kit", "[Kit inventory] slot 0: 16xminecraft:stone");
        runAndAwait("Kit /kit starter", "[Kit] You can't redeem this kit yet.");
    }

    @Test
    void oneTimeAndFirstJoinKits() {
        arrive("Ola");
        // once is one-time, so the second redeem is refused. welcome is a first-join kit and can't
        // be taken by command, so the inventory holds only once's dirt.
        TestNetwork.server.line("Ola /kit once");
        runAndAwait("Ola /kit once", "[Ola] You can't redeem this kit yet.");
        runAndAwait("Ola /kit welcome", "[Ola] Join kits can not be redeemed");
        runAndAwait("inv Ola", "[Ola inventory] slot 0: 2xminecraft:dirt");
    }

    @Test
    void friendRequestAcceptRemove() {
        arrive("Fay");
        arrive("Flo");
        runAndAwait("Fay /friend", "[Fay] /friends add <player>");
        // Fay's request, accepted by Flo, makes both of them friends; remove then ends it from
        // Fay's side.
        TestNetwork.runAndAwait("Fay /friend add Flo", "[Fay] §aYou have requested to be friend with this user!", "[Flo] §aYou have been requested to be friends with Fay!");
        TestNetwork.runAndAwait("Flo /friend accept Fay", "[Flo] §aYou are now friends with this user!", "[Fay] §aYou are now friends with this user!");
        runAndAwait("Fay /friend remove Flo", "[Fay] §aYou are no longer friends with this user!");
    }

    /** Each player holds their own friends and requests, kept over a server change. */
    @Test
    void friendsAreEachPlayersOwnAndKeptOverAServerChange() {
        arrive("Gil");
        arrive("Hex");
        arrive("Ida");
        runAndAwait("Gil /friend add Hex", "[Gil] §aYou have requested to be friend with this user!");
        runAndAwait("Ida /friend add Hex", "[Ida] §aYou have requested to be friend with this user!");
        // Gil has already asked, so Hex's add of Gil becomes an acceptance and the reply is "now
        // friends".
        runAndAwait("Hex /friend add Gil", "[Hex] §aYou are now friends with this user!");
        runAndAwait("Hex /hub", "Hex was sent to ghost");
        hub.line("connect Hex");
        hub.line("Hex /spawn");
        // connect is sent only after the spawn server lists Hex as expected to join, so the rejoin
        // goes the way of a server change.
        TestNetwork.until(() -> Plugin.instance.forgeEventManager.playersExpectedToJoin.containsKey(uuid("Hex")));
        TestNetwork.run("connect Hex");
        // Gil is still Hex's friend after the round trip through the hub, so the friendship
        // survived the server change.
        runAndAwait("Hex /friend add Gil", "[Hex] §cYou are already friends with this user!");
    }

    @Test
    void commandsQueuedOneAfterTheOtherOnTheHubRunOnceHere() {
        arrive("Que");
        // This local user object is polled, to see each command queued on the hub reach this
        // server.
        PUser que = Plugin.instance.userManager.getUserLocalOnly(uuid("Que"));
        int mark = TestNetwork.output().size();
        hub.line("/queuecommand add Que false gems");
        TestNetwork.until(() -> !que.queuedCommands.list.isEmpty());
        // forcecheck runs the queued gems command; the second queue and forcecheck must run only
        // the money command.
        runAndAwait("/queuecommand forcecheck Que", "[Que] You have 0.0 gems.");
        hub.line("/queuecommand add Que false money");
        TestNetwork.until(() -> !que.queuedCommands.list.isEmpty());
        runAndAwait("/queuecommand forcecheck Que", "[Que] §6§lCurrent Balances:");
        // Counting the gems reply among the lines since the mark checks that the first command ran
        // exactly once, and not again on the second forcecheck.
        assertEquals(1, TestNetwork.output().subList(mark, TestNetwork.output().size()).stream().filter("[Que] You have 0.0 gems."::equals).count());
    }

    @Test
    void playerDataModificationsApplyTo() {
        PUser user = new PUser();
        user.currencyHolder = new CurrencyHolder();
        user.customData = new SerializableMap<>();
        // true adds and false sets: gems +5 gives 5 and tokens are set to 7. The pokedollar
        // modifications leave currencyHolder with only those two entries, and the unknown name
        // changes nothing.
        new PlayerDataModifications("gems", 5, true).applyTo(user);
        new PlayerDataModifications("tokens", 7, false).applyTo(user);
        new PlayerDataModifications("pokedollars", 9, true).applyTo(user);
        new PlayerDataModifications("pokedollars", 9, false).applyTo(user);
        new PlayerDataModifications("unknown", 9, true).applyTo(user);
        assertEquals(5, user.currencyHolder.getCurrencyAmount(Currencies.GEMS).getAmount());
        assertEquals(7, user.currencyHolder.getCurrencyAmount(Currencies.TOKENS).getAmount());
        assertEquals(2, user.currencyHolder.currencyAmounts.size());
        // A round trip through serialize and fromJson keeps the gem amount of 5.
        assertEquals(5, CommonMain.fromJson(user.currencyHolder.serialize(), CurrencyHolder.class).getCurrencyAmount(Currencies.GEMS).getAmount());
        // A list value is stored in customData as JSON text, and the form that takes only a key
        // removes it.
        new PlayerDataModifications("rank", Arrays.asList("a", "b")).applyTo(user);
        assertEquals("[\"a\",\"b\"]", user.customData.get("rank"));
        new PlayerDataModifications("rank").applyTo(user);
        assertNull(user.customData.get("rank"));
        SerializableList<QueuedCommand> queue = new SerializableList<>(Arrays.asList(new QueuedCommand(true, "say hi")));
        user.queuedCommands = new SerializableList<>(Arrays.asList(new QueuedCommand(false, "old")));
        // The queue modification puts the given list object itself on the user, replacing the old
        // list rather than copying into it.
        new PlayerDataModifications(queue).applyTo(user);
        assertSame(queue, user.queuedCommands);
    }

    @Test
    void pokedollarModificationsGoToThePixelmonStorage() {
        arrive("Dot");
        PUser user = Plugin.instance.userManager.getUserLocalOnly(uuid("Dot"));
        // Adding 10 gives 10, adding -2.5 then reads back as 7, and setting 40.4 reads as 40, so
        // the fraction is dropped; the gem modifications leave the pokedollar balance alone.
        PokedollarsUtils.applyModificationsIfTheyInvolvePokedollars(new PlayerDataModifications("pokedollars", 10, true), user);
        assertEquals(10, PokedollarsUtils.getPokedollars(user.uuid));
        PokedollarsUtils.applyModificationsIfTheyInvolvePokedollars(new PlayerDataModifications("pokedollars", -2.5, true), user);
        assertEquals(7, PokedollarsUtils.getPokedollars(user.uuid));
        PokedollarsUtils.applyModificationsIfTheyInvolvePokedollars(new PlayerDataModifications("pokedollars", 40.4, false), user);
        PokedollarsUtils.applyModificationsIfTheyInvolvePokedollars(new PlayerDataModifications("gems", 5, true), user);
        PokedollarsUtils.applyModificationsIfTheyInvolvePokedollars(new PlayerDataModifications("gems", 5, false), user);
        assertEquals(40, PokedollarsUtils.getPokedollars(user.uuid));
    }
}
