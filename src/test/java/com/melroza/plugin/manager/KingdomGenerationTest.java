/*
 * Tests that a kingdoms server answers a generation request by copying one biome template's region
 * files into its world at a z derived from the kingdom index, and by registering the new kingdom.
 * Setup stores one earlier kingdom in the engine and starts the server. It then writes template
 * folders in which every file holds its own name, so reading a copied region shows which template
 * file landed there. Each request goes through the engine with sendAndWait, and the tests inspect
 * both the response and the files in world/region.
 */
package com.melroza.plugin.manager;

import com.melroza.TestNetwork;
import com.melroza.common.dto.data.generic.SerializableLocation;
import com.melroza.common.dto.data.kingdom.KingdomBiome;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.redis.kingdom.SRequestKingdomGenerationEvent;
import com.melroza.plugin.Plugin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.melroza.TestNetwork.assertAt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 16: a KINGDOMS server copies a biome's region templates for a kingdom index and registers the kingdom. */
class KingdomGenerationTest {
    /**
     * The kingdom passed as the previous one in the first test; its members map is expected to
     * reappear in the generated kingdom.
     */
    static final UUID PREVIOUS = UUID.randomUUID();
    static File folder;

    @BeforeAll
    static void start() {
        TestNetwork.startEngine();
        HashMap<UUID, String> members = new HashMap<>();
        members.put(UUID.randomUUID(), "Max");
        // The earlier kingdom sits at the index-0 origin z (-29899776) with everyone and friends
        // access on and members access off, the same flags the first test then expects on the new
        // kingdom.
        TestNetwork.engine.kingdoms.put(PREVIOUS, new PKingdom(PREVIOUS, new SerializableLocation(0, 0, -29899776, "world"),
                new SerializableLocation(512, 64, 512, "world"), "kingdoms1", KingdomBiome.OASIS, 400, true, true, false,
                new HashMap<>(), members, new HashMap<>()));
        TestNetwork.start("kingdoms1", "KINGDOMS");
        // The server folder is only read once the load message has appeared in the output.
        TestNetwork.awaitAfter(0, "has been loaded");
        folder = TestNetwork.server.folder;
        // OASIS has all four regions plus a spawnpoint file whose name carries 12, 70, -5, the
        // spawn the first test expects.
        template(KingdomBiome.OASIS, "r.0.0.mca", "r.0.1.mca", "r.1.0.mca", "r.1.1.mca", "12.70.-5.spawnpoint");
        // ORCHARD's template lacks r.1.0.mca, and the second test expects its generation to fail
        // without copying anything.
        template(KingdomBiome.ORCHARD, "r.0.0.mca", "r.0.1.mca", "r.1.1.mca");
        // GLACIER's spawnpoint name has no numbers; the test expects success with the default
        // spawn kept.
        template(KingdomBiome.GLACIER, "r.0.0.mca", "r.0.1.mca", "r.1.0.mca", "r.1.1.mca", "top.spawnpoint");
        // MYSTIC_GROVE's spawnpoint name has a non-number middle part; the test expects no kingdom
        // and no copied region.
        template(KingdomBiome.MYSTIC_GROVE, "r.0.0.mca", "r.0.1.mca", "r.1.0.mca", "r.1.1.mca", "1.x.3.spawnpoint");
    }

    @AfterAll
    static void stop() {
        TestNetwork.stop();
    }

    /** One alternative of a biome; each file holds its own name. */
    static void template(KingdomBiome biome, String... files) {
        // Each file lands at config/Kingdoms/regions/<BIOME>/a/<name>, and its content is the name
        // itself.
        for (String name : files) TestNetwork.write(new File(folder, "config/Kingdoms/regions/" + biome.name() + "/a/" + name), name);
    }

    static SRequestKingdomGenerationEvent.Response generate(long index, KingdomBiome biome, UUID previous) {
        // Blocks until the engine hands back the answer, which can be null, as the last assertion
        // allows.
        return new SRequestKingdomGenerationEvent("kingdoms1", index, biome, previous).sendAndWait(TestNetwork.engine).getResponse();
    }

    static String region(String name) throws IOException {
        return Files.readString(new File(folder, "world/region/" + name).toPath());
    }

    @Test
    void regionsAreCopiedAtTheIndexAndTheKingdomRegistered() throws IOException {
        SRequestKingdomGenerationEvent.Response response = generate(5, KingdomBiome.OASIS, PREVIOUS);
        assertTrue(response.success);
        PKingdom kingdom = response.pKingdom;
        // Origin z for index 5: 1024 × 5 − 29899776 = 5120 − 29899776 = −29894656.
        assertAt(kingdom.origin, 0, 0, 1024 * 5 - 29899776);
        assertAt(kingdom.spawn, 12, 70, -5);
        assertEquals("kingdoms1", kingdom.serverId);
        assertEquals(KingdomBiome.OASIS, kingdom.biome);
        assertTrue(kingdom.accessEveryone && kingdom.accessFriends && !kingdom.accessMembers);
        assertEquals(TestNetwork.engine.kingdoms.get(PREVIOUS).members, kingdom.members);
        // Region z of the origin: 2 x index - 58398.
        assertEquals("r.0.0.mca", region("r.0.-58388.mca"));
        // Template offsets carry over: template region (x, z) is copied to (x, z − 58388), so
        // r.0.1 becomes r.0.-58387.
        assertEquals("r.0.1.mca", region("r.0.-58387.mca"));
        assertEquals("r.1.0.mca", region("r.1.-58388.mca"));
        assertEquals("r.1.1.mca", region("r.1.-58387.mca"));
        assertTrue(Plugin.instance.kingdomsManager.isKingdomPresentLocally(kingdom.uuid));
    }

    @Test
    void failuresAnswerFalseAndAnUnreadableSpawnpointKeepsTheDefault() throws IOException {
        // No template was written for CHERRY_BLOSSOM, so the request has nothing to copy.
        assertFalse(generate(1, KingdomBiome.CHERRY_BLOSSOM, null).success);
        assertFalse(generate(1, KingdomBiome.ORCHARD, null).success);
        // Index 1 gives region z 2 × 1 − 58398 = −58396; the failed ORCHARD request must not leave
        // even its existing r.0.0.mca there.
        assertFalse(new File(folder, "world/region/r.0.-58396.mca").exists());

        // With no previous kingdom, the flags checked below differ from the first test: members
        // access only.
        SRequestKingdomGenerationEvent.Response response = generate(0, KingdomBiome.GLACIER, null);
        assertTrue(response.success);
        assertAt(response.pKingdom.spawn, 512, 90, 512);
        assertTrue(!response.pKingdom.accessEveryone && !response.pKingdom.accessFriends && response.pKingdom.accessMembers);
        // Index 0 gives region z −58398, so template r.1.1 lands at r.1.-58397.
        assertEquals("r.1.1.mca", region("r.1.-58397.mca"));

        // A non-number in the spawnpoint name: no kingdom (the caller takes a missing answer as a failure).
        response = generate(2, KingdomBiome.MYSTIC_GROVE, null);
        assertTrue(response == null || !response.success);
        // Index 2 gives region z 2 × 2 − 58398 = −58394.
        assertFalse(new File(folder, "world/region/r.0.-58394.mca").exists());
    }
}
