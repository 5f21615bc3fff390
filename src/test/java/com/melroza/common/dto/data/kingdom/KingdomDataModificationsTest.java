/*
 * Builds PKingdom values with known access flags and border, applies KingdomDataModifications to
 * them and compares the three flags as one string, so a failure shows all three at once.
 */
package com.melroza.common.dto.data.kingdom;

import com.melroza.common.dto.database.PKingdom;

import org.junit.jupiter.api.Test;

import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Kingdom changes as the settings screen, member and access commands send them (jobs 17, 44, 45, 63-65). */
class KingdomDataModificationsTest {
    final UUID player = UUID.randomUUID();

    static PKingdom kingdom(boolean everyone, boolean friends, boolean members) {
        PKingdom k = new PKingdom();
        k.accessEveryone = everyone;
        k.accessFriends = friends;
        k.accessMembers = members;
        // A known border of 400 lets the tests show that an apply leaves fields it was not asked
        // to change.
        k.borderSize = 400;
        return k;
    }

    /**
     * Order is everyone, friends, members; e.g. "false true false" means only the friends flag is
     * set.
     */
    static String access(PKingdom k) {
        return k.accessEveryone + " " + k.accessFriends + " " + k.accessMembers;
    }

    @Test
    void presetsSetAllThreeFlags() {
        // From all true, each preset sets every flag: EVERYONE keeps only everyone,
        // MEMBERS_FRIENDS sets friends and members, NOBODY clears all three.
        String[] expected = {"true false false", "false false true", "false true false", "false true true", "false false false"};
        AccessType[] types = {AccessType.EVERYONE, AccessType.MEMBERS, AccessType.FRIENDS, AccessType.MEMBERS_FRIENDS, AccessType.NOBODY};
        for (int i = 0; i < types.length; i++) {
            PKingdom k = kingdom(true, true, true);
            new KingdomDataModifications().setAccess(types[i]).applyTo(k);
            assertEquals(expected[i], access(k), types[i].name());
        }
    }

    @Test
    void singleValueChangesOneFlagAndCombinedTypesNone() {
        PKingdom k = kingdom(false, false, true);
        // A single value touches only its own flag: from false false true, friends on and members
        // off gives false true false.
        new KingdomDataModifications().setAccessValue(AccessType.FRIENDS, true).setAccessValue(AccessType.MEMBERS, false).applyTo(k);
        assertEquals("false true false", access(k));
        new KingdomDataModifications().setAccessValue(AccessType.EVERYONE, true).applyTo(k);
        assertEquals("true true false", access(k));
        // The combined types change nothing through setAccessValue, so the flags stay true true
        // false.
        new KingdomDataModifications().setAccessValue(AccessType.MEMBERS_FRIENDS, true).setAccessValue(AccessType.NOBODY, false).applyTo(k);
        assertEquals("true true false", access(k));
    }

    @Test
    void applyAddsBeforeRemovingAndBansBeforeUnbanningLeavingTheRestAlone() {
        PKingdom k = kingdom(false, true, false);
        // Queued in mixed order; the asserts show adds run before removals and bans before unbans,
        // so the ban is undone and the player ends as no member.
        new KingdomDataModifications().addUserAccess(player, "p", true).removeUserAccess(player, true)
                .addUserAccess(player, "p", false).addBannedUser(player, "p").removeBannedUser(player).applyTo(k);
        assertFalse(k.members.containsKey(player));
        assertFalse(k.isBannedUser(player));
        // The add with false is not undone by the removal with true, so the player keeps build
        // access without being a member.
        assertTrue(k.playerHasBuildAccess(player));
        // User changes leave the access flags and the 400 border untouched.
        assertEquals("false true false", access(k));
        assertEquals(400, k.borderSize);
        // Removing with false takes the remaining build access away, and the border changes from
        // 400 to 250 in the same apply.
        new KingdomDataModifications().removeUserAccess(player, false).setBorderSize(250).applyTo(k);
        assertFalse(k.playerHasBuildAccess(player));
        assertEquals(250, k.borderSize);
    }
}
