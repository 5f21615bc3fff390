/*
 * Checks the spawn server's screens through console lines: screen runs a line and pulls the button
 * ids out of the "GUI opened" line it causes, and clicks are console lines that name a player and
 * a button id. Players arrive from the hub with /spawn first, and some screens are built directly
 * on the main thread through SpongeScheduler. Results are read back from the user held by the
 * plugin's user manager or from the console output.
 */
package com.melroza.plugin.gui;

import com.melroza.TestNetwork;
import com.melroza.common.dto.data.generic.SerializableLocation;
import com.melroza.common.dto.data.kingdom.KingdomBiome;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.enums.RelationshipValue;
import com.melroza.common.enums.SettingType;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.gui.impl.KingdomSettingsGUI;
import com.melroza.plugin.gui.impl.WelcomeGUI;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.common.scheduler.SpongeScheduler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Screens on a spawn server (jobs 36, 61, 62, 66 and the spawn-only kingdom reset of 63); hub and resource servers as child processes. */
class ScreensTest {
    static TestNetwork.Other hub;
    static TestNetwork.Other resource;

    @BeforeAll
    static void start() {
        TestNetwork.start("spawn", "SPAWN");
        hub = TestNetwork.startOther("ghost", "GHOST");
        resource = TestNetwork.startOther("resource", "RESOURCE");
    }

    @AfterAll
    static void stop() {
        TestNetwork.stop();
    }

    /** Runs a console line and returns the button ids of the screen it opens. */
    static List<String> screen(String name, String line) {
        // The output length is taken before the line runs, so an older "GUI opened" line for the
        // same player cannot match.
        int mark = TestNetwork.output().size();
        TestNetwork.server.line(line);
        String opened = TestNetwork.awaitAfter(mark, "[" + name + "] GUI opened");
        // The regex keeps the text between "buttons [" and the next "]" and splits it on ", ", so
        // "GUI opened: buttons [a, b] tooltips []" gives [a, b]; a screen with no buttons gives a
        // one-element list holding an empty string.
        return Arrays.asList(opened.replaceAll(".*buttons \\[(.*?)].*", "$1").split(", "));
    }

    @Test
    void settingsToggleCyclesTheSettingAndRedraws() {
        Player sam = TestNetwork.arrive(hub, "Sam", "/spawn");
        // The menu is opened first so that the settings button is there to click.
        screen("Sam", "Sam /menu");
        assertTrue(screen("Sam", "click Sam open_settings_gui").contains("toggle_dms"));
        PUser user = Plugin.instance.userManager.getUserLocalOnly(sam.getUniqueId());
        // The setting starts at EVERYBODY, and each toggle moves it one step: EVERYBODY, then
        // NOBODY, then FRIENDS.
        assertEquals(RelationshipValue.EVERYBODY, user.getSetting(SettingType.DMS));
        // redrawn with one state button and one icon per setting, not the old ones as well
        assertEquals(16, screen("Sam", "click Sam toggle_dms").size());
        assertEquals(RelationshipValue.NOBODY, user.getSetting(SettingType.DMS));
        screen("Sam", "click Sam toggle_dms");
        assertEquals(RelationshipValue.FRIENDS, user.getSetting(SettingType.DMS));
    }

    @Test
    void biomeScreenPreviewsThePickAndConfirmCreatesWithIt() {
        TestNetwork.arrive(hub, "Tia", "/spawn");
        // The biome screen lists confirm and cancel first, then the biomes in a fixed order.
        assertEquals(List.of("confirm", "cancel", "cherry_blossom", "seasonal_forest", "oasis", "orchard", "glacier", "mystic_grove"),
                screen("Tia", "Tia /createkingdom"));
        // Picking a biome opens the screen again with a preview line that names the chosen biome.
        assertTrue(TestNetwork.runAndAwait("click Tia oasis", "[Tia] GUI opened").contains("§7with the §eOasis§r§7 biome!"));
        TestNetwork.runAndAwait("click Tia confirm", "[Tia] §aCreating your kingdom...");
    }

    @Test
    void welcomeScreenOpensBiomeScreenOrSendsToTheResourceWorld() {
        Player una = TestNetwork.arrive(hub, "Una", "/spawn");
        // WelcomeGUI is built on the main thread, and callOnMainAndWait returns only after the
        // constructor has run, so the click below finds the screen open.
        SpongeScheduler.getInstance().callOnMainAndWait(() -> new WelcomeGUI(una));
        assertTrue(screen("Una", "click Una create_kingdom").contains("oasis"));
        TestNetwork.runAndAwait("click Una teleport_rsw", "Una was sent to resource");
    }

    @Test
    void kingdomResetNeedsTwoClicksAndClosingDisarmsIt() {
        // A kingdom record is placed in the engine and linked to Kai's user before he arrives, so
        // he arrives as the owner of a kingdom.
        PKingdom k = new PKingdom(UUID.randomUUID(), new SerializableLocation(0, 0, -29899776L, "world"), new SerializableLocation(512, 90, 512, "world"),
                "kingdoms1", KingdomBiome.GLACIER, 400, false, false, true, new HashMap<>(), new HashMap<>(), new HashMap<>());
        TestNetwork.engine.kingdoms.put(k.uuid, k);
        TestNetwork.engine.userOrNew(TestNetwork.uuid("Kai")).kingdomUuid = k.uuid;
        Player p = TestNetwork.arrive(hub, "Kai", "/spawn");
        SpongeScheduler.getInstance().callOnMainAndWait(() -> new KingdomSettingsGUI(p));
        String armed = "[Kai] §cClick again to confirm deletion!";
        TestNetwork.runAndAwait("click Kai settings_reset_kingdom", armed);
        // Closing the screen disarms the reset, so the next click only arms it again, and only a
        // second click in a row deletes.
        TestNetwork.run("close Kai");
        TestNetwork.runAndAwait("click Kai settings_reset_kingdom", armed);
        TestNetwork.runAndAwait("click Kai settings_reset_kingdom", "[Kai] §aKingdom deleted. You can now create a new one!");
        PUser user = Plugin.instance.userManager.getUserLocalOnly(p.getUniqueId());
        // Deleting clears the current kingdom and keeps its id as the previous one.
        assertNull(user.kingdomUuid);
        assertEquals(k.uuid, user.previousKingdomUuid);
    }
}
