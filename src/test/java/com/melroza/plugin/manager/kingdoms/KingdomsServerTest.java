/*
 * Runs one kingdoms server with nine kingdoms, one per owner, stored in the engine before the
 * server starts, and a GHOST child process from which players arrive with /kh or /kingdom visit.
 * Tests cover respawn, block protection, the border, the settings, members and bans screens, and
 * the API. The kingdoms map holds the engine's copies, while local() reads the plugin's copy. A
 * GUI change is therefore checked at once on the local copy and with until on the engine copy,
 * once it has propagated.
 */
package com.melroza.plugin.manager.kingdoms;

import com.flowpowered.math.vector.Vector3d;
import com.melroza.TestNetwork;
import com.melroza.common.dto.data.generic.SerializableLocation;
import com.melroza.common.dto.data.kingdom.AccessType;
import com.melroza.common.dto.data.kingdom.KingdomBiome;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.api.API;
import com.melroza.plugin.gui.impl.KingdomSettingsGUI;

import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.common.scheduler.SpongeScheduler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.melroza.TestNetwork.assertAt;
import static com.melroza.TestNetwork.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Jobs 24, 27, 28 and the kingdom screens (63-65) and API (67) on a kingdoms server. The kingdoms are
 * stored in the engine as it stores them before the server starts (so it loads them); owners come in
 * from a hub child process with /kh, visitors with /kingdom visit.
 */
class KingdomsServerTest {
    /**
     * The child process players come from before arriving on kingdoms1.
     */
    static TestNetwork.Other hub;
    /**
     * Owner name to the engine's stored kingdom, whose fields change as updates reach the engine.
     */
    static final Map<String, PKingdom> kingdoms = new HashMap<>();

    @BeforeAll
    static void start() {
        TestNetwork.startEngine();
        List<String> owners = List.of("Alice", "Rita", "Cleo", "Mia", "Nia", "Pam", "Ola", "Ugo", "Quinn");
        for (int i = 0; i < owners.size(); i++) {
            PKingdom k = kingdom(i, "kingdoms1");
            // Links each owner's stored user to their kingdom before the server starts.
            TestNetwork.engine.userOrNew(uuid(owners.get(i))).kingdomUuid = k.uuid;
            kingdoms.put(owners.get(i), k);
        }
        kingdoms.get("Alice").addMember(uuid("Bob"), "Bob");
        kingdoms.get("Mia").addMember(uuid("Max"), "Max");
        kingdoms.get("Nia").setUserBanned(uuid("Ned"), "Ned");
        // 47 members: one full page of 45 plus a second page of 2 on the members screen.
        for (int i = 0; i < 47; i++) kingdoms.get("Pam").addMember(uuid("m" + i), "m" + i);
        TestNetwork.start("kingdoms1", "KINGDOMS", "{\"default\": [\"melroza.*\"]}");
        hub = TestNetwork.startOther("ghost", "GHOST");
    }

    @AfterAll
    static void stop() {
        TestNetwork.stop();
    }

    /** A kingdom at that index as the engine stores it (access: members). */
    static PKingdom kingdom(int index, String server) {
        // Origin z for index i is 1024 × i − 29899776; flags false, false, true set everyone,
        // friends and members in that order, giving members-only access.
        PKingdom k = new PKingdom(UUID.randomUUID(), new SerializableLocation(0, 0, 1024L * index - 29899776L, "world"),
                new SerializableLocation(512, 90, 512, "world"), server, KingdomBiome.OASIS, 400,
                false, false, true, new HashMap<>(), new HashMap<>(), new HashMap<>());
        TestNetwork.engine.kingdoms.put(k.uuid, k);
        return k;
    }

    static PKingdom local(String owner) {
        return Plugin.instance.kingdomsManager.getKingdomLocalOnly(kingdoms.get(owner).uuid);
    }

    static Vector3d spawnOf(String owner) {
        // Absolute spawn, so it can be compared with player positions directly.
        SerializableLocation s = kingdoms.get(owner).getAbsoluteSpawn();
        return new Vector3d(s.x, s.y, s.z);
    }

    /** Runs a console line and returns the button ids of the screen it opens. */
    static List<String> screen(String name, String line) {
        int mark = TestNetwork.output().size();
        TestNetwork.server.line(line);
        String opened = TestNetwork.awaitAfter(mark, "[" + name + "] GUI opened");
        // Keeps the text between "buttons [" and the next "]" and splits on ", ", so "... buttons
        // [a, b] ..." gives [a, b].
        return Arrays.asList(opened.replaceAll(".*buttons \\[(.*?)].*", "$1").split(", "));
    }

    static KingdomSettingsGUI openSettings(Player player) {
        KingdomSettingsGUI[] gui = new KingdomSettingsGUI[1];
        // The GUI is built on the main thread; the one-element array carries it out of the lambda.
        SpongeScheduler.getInstance().callOnMainAndWait(() -> gui[0] = new KingdomSettingsGUI(player));
        return gui[0];
    }

    @Test
    void respawnInAKingdomIsAtItsSafeSpawnBedKeptOnlyInside() {
        Player rita = TestNetwork.arrive(hub, "Rita", "/kh");
        assertEquals(spawnOf("Rita"), rita.getPosition());
        TestNetwork.run("respawn Rita");
        assertEquals(spawnOf("Rita"), rita.getPosition());
        SerializableLocation origin = kingdoms.get("Rita").origin;
        // x 600 and z origin + 601 lie inside the kingdom, so the bed spawn is used.
        TestNetwork.run("respawn Rita bed 600 64 " + (long) (origin.z + 601));
        assertEquals(new Vector3d(600, 64, origin.z + 601), rita.getPosition());
        // x 100 lies outside the kingdom, so the bed is ignored and Rita goes back to the safe
        // spawn.
        TestNetwork.run("respawn Rita bed 100 64 " + (long) (origin.z + 600));
        assertEquals(spawnOf("Rita"), rita.getPosition());
    }

    @Test
    void visitorsWithoutBuildAccessCannotBuildOrUseGuardedBlocks() {
        TestNetwork.arrive(hub, "Alice", "/kh");
        TestNetwork.arrive(hub, "Bob", "/kingdom visit Alice");
        long z = (long) spawnOf("Alice").getZ() + 1; // odd, where float loses whole numbers
        TestNetwork.run("setblock 520 80 " + z + " stone");
        TestNetwork.run("setblock 521 80 " + z + " chest");
        assertEquals(List.of("[Bob] §cYou haven't been given build access in this kingdom, you can't do this!",
                "Bob could not break minecraft:stone at 520 80 " + z), TestNetwork.run("break Bob 520 80 " + z));
        // Bob has no build access, so the chest is guarded against him too.
        assertTrue(TestNetwork.run("rightclick Bob 521 80 " + z).contains("Bob right-clicked minecraft:chest at 521 80 " + z + ": refused"));
        // The owner breaks the same block without a message.
        assertEquals(List.of("Alice broke minecraft:stone at 520 80 " + z), TestNetwork.run("break Alice 520 80 " + z));
    }

    @Test
    void protectionRuleBlocksOnlyVisitorsWithoutBuildAccessInAKingdomHeldHere() {
        KingdomsManager manager = (KingdomsManager) Plugin.instance.kingdomsManager;
        // A bare kingdom registered straight into the manager, with no engine round trip.
        PKingdom k = new PKingdom();
        k.uuid = UUID.randomUUID();
        k.origin = new SerializableLocation(0, 0, 0, "world");
        manager.registerKingdom(k);
        UUID owner = UUID.randomUUID();
        UUID visitor = UUID.randomUUID();
        PUser ownerUser = TestNetwork.engine.userOrNew(owner);
        ownerUser.kingdomUuid = k.uuid;
        Plugin.instance.userManager.registerUser(ownerUser);
        Plugin.instance.userManager.registerUser(TestNetwork.engine.userOrNew(visitor));
        // Not yet in any kingdom, so not protected.
        assertFalse(manager.isPlayerInProtectedKingdom(visitor));
        manager.playerJoinIntoKingdom(owner, k.uuid);
        manager.playerJoinIntoKingdom(visitor, k.uuid);
        // The owner is exempt inside their own kingdom; the visitor without build access is not.
        assertFalse(manager.isPlayerInProtectedKingdom(owner));
        assertTrue(manager.isPlayerInProtectedKingdom(visitor));
        k.givePlayerBuildAccess(visitor, "visitor");
        assertFalse(manager.isPlayerInProtectedKingdom(visitor));
        // With the kingdom gone from localKingdoms, the visitor is reported as protected again.
        manager.localKingdoms.remove(k.uuid);
        assertTrue(manager.isPlayerInProtectedKingdom(visitor));
    }

    @Test
    void leavingTheBorderPutsThePlayerBackAtTheSafeSpawn() {
        Player ugo = TestNetwork.arrive(hub, "Ugo", "/kh");
        int mark = TestNetwork.output().size();
        // x 1000 lies far past the border around x 512, so the move is undone.
        TestNetwork.run("move Ugo 1000 90 " + (long) spawnOf("Ugo").getZ());
        TestNetwork.awaitAfter(mark, "[Ugo] §cYou can not leave the border of the kingdom!");
        assertEquals(spawnOf("Ugo"), ugo.getPosition());
    }

    @Test
    void kingdomSettingsCycleVisitingAccessAndRefuseResetOutsideSpawn() {
        Player cleo = TestNetwork.arrive(hub, "Cleo", "/kh");
        openSettings(cleo);
        // One click on the visit swap turns members-only into friends-only and redraws the screen.
        String redraw = TestNetwork.runAndAwait("click Cleo settings_swap_visit", "[Cleo] GUI opened");
        assertTrue(redraw.contains("§d• Friends") && redraw.contains("§7• Members"));
        PKingdom k = local("Cleo");
        assertTrue(k.accessFriends && !k.accessMembers && !k.accessEveryone);
        TestNetwork.until(() -> kingdoms.get("Cleo").accessFriends);
        // Resetting the kingdom is refused because Cleo is not on the spawn server.
        TestNetwork.runAndAwait("click Cleo settings_reset_kingdom", "[Cleo] You can only do this in Spawn");
    }

    @Test
    void accessTypeShownFollowsFlagPrecedence() {
        Player ola = TestNetwork.arrive(hub, "Ola", "/kh");
        KingdomSettingsGUI gui = openSettings(ola);
        PKingdom k = local("Ola");
        // Columns are everyone, members, friends; everyone wins over everything else, then members
        // with friends, then members alone, friends alone, and finally nobody.
        boolean[][] flags = {{true, true, true}, {false, true, true}, {false, true, false}, {false, false, true}, {false, false, false}};
        AccessType[] expected = {AccessType.EVERYONE, AccessType.MEMBERS_FRIENDS, AccessType.MEMBERS, AccessType.FRIENDS, AccessType.NOBODY};
        for (int i = 0; i < flags.length; i++) {
            k.accessEveryone = flags[i][0];
            k.accessMembers = flags[i][1];
            k.accessFriends = flags[i][2];
            assertEquals(expected[i], gui.getAccessType((EntityPlayerMP) ola));
        }
    }

    @Test
    void membersScreenRemovesAMember() {
        Player mia = TestNetwork.arrive(hub, "Mia", "/kh");
        openSettings(mia);
        String max = "remove_member_" + uuid("Max");
        // Three fixed buttons, then each member's remove id appears twice on the screen.
        assertEquals(List.of("settings_open_banned_members", "settings_members_next", "settings_members_previous", max, max),
                screen("Mia", "click Mia settings_open_members"));
        // After the removal only the three fixed buttons remain.
        assertEquals(3, screen("Mia", "click Mia " + max).size());
        assertFalse(local("Mia").members.containsKey(uuid("Max")));
        TestNetwork.until(() -> kingdoms.get("Mia").members.isEmpty());
    }

    @Test
    void bannedScreenUnbans() {
        Player nia = TestNetwork.arrive(hub, "Nia", "/kh");
        openSettings(nia);
        screen("Nia", "click Nia settings_open_members");
        String ned = "unban_member_" + uuid("Ned");
        // Two paging buttons, then each banned user's id twice.
        assertEquals(List.of("settings_bans_next", "settings_bans_previous", ned, ned), screen("Nia", "click Nia settings_open_banned_members"));
        assertEquals(2, screen("Nia", "click Nia " + ned).size());
        TestNetwork.until(() -> kingdoms.get("Nia").bannedUsers.isEmpty());
    }

    @Test
    void membersScreenPagesByFortyFive() {
        Player pam = TestNetwork.arrive(hub, "Pam", "/kh");
        openSettings(pam);
        List<String> first = screen("Pam", "click Pam settings_open_members");
        // First page: 3 fixed buttons plus 45 members with 2 ids each, 93 in all.
        assertEquals(3 + 2 * 45, first.size());
        assertEquals(3 + 2 * 2, screen("Pam", "click Pam settings_members_next").size());
        // Next on the last page opens no screen, so the command prints nothing.
        assertEquals(List.of(), TestNetwork.run("click Pam settings_members_next"));
        assertEquals(3 + 2 * 45, screen("Pam", "click Pam settings_members_previous").size());
        assertEquals(List.of(), TestNetwork.run("click Pam settings_members_previous"));
        // Entries 3 and 5 are the first ids of the first two members; removing both leaves 45.
        screen("Pam", "click Pam " + first.get(3));
        screen("Pam", "click Pam " + first.get(5));
        // exactly 45 members: one page, no empty second one
        assertEquals(List.of(), TestNetwork.run("click Pam settings_members_next"));
    }

    @Test
    void apiGivesLocalUsersAndKingdomsAndAsksTheEngineForOthers() {
        Player quinn = TestNetwork.arrive(hub, "Quinn", "/kh");
        // The API returns the very object held in localUsers, not a copy.
        assertSame(Plugin.instance.userManager.localUsers.get(quinn.getUniqueId()), API.getAPI().getUser(quinn));
        assertSame(local("Quinn"), API.getAPI().getKingdom(kingdoms.get("Quinn").uuid));
        // Stored in the engine after start and on kingdoms2, so the API has to fetch it from the
        // engine; its origin z is 1024 × 20 − 29899776 = −29879296.
        PKingdom elsewhere = kingdom(20, "kingdoms2");
        assertAt(API.getAPI().getKingdom(elsewhere.uuid).origin, 0, 0, elsewhere.origin.z);
        // Zed never joined, yet the API still returns a user with that uuid.
        assertEquals(uuid("Zed"), API.getAPI().getUser(uuid("Zed")).uuid);
    }
}
