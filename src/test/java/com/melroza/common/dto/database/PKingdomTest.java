/*
 * Checks two rules of a kingdom record on plain objects, with no server running: the border test
 * in isOutside against the square given above, and the order in which playerHasVisitAccess weighs
 * the owner, bans and the everyone, friends and members flags. Both tests share one kingdom and
 * two users per test instance. The visit test turns each flag on, checks it, then turns it off
 * again, so every step starts with all flags off.
 */
package com.melroza.common.dto.database;

import com.melroza.common.dto.data.generic.SerializableLocation;

import org.junit.jupiter.api.Test;

import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The border and visit rules of a kingdom (jobs 24, 28, 41). */
class PKingdomTest {
    // origin (1000, 0, 2000), border 400: the square 1312..1712 on x and 2312..2712 on z
    final PKingdom kingdom = new PKingdom(UUID.randomUUID(), new SerializableLocation(1000, 0, 2000, "world"),
            new SerializableLocation(512, 90, 512, "world"), "kingdoms1", null, 400, false, false, false, null, null, null);
    /**
     * JUnit builds a new instance for each test method, so these users and the friend list added
     * in the visit test never carry into another test.
     */
    final PUser owner = user();
    final PUser visitor = user();

    /**
     * Only the uuid is set, because the tests refer to users by uuid alone when banning,
     * befriending or adding members.
     */
    static PUser user() {
        PUser user = new PUser();
        user.uuid = UUID.randomUUID();
        return user;
    }

    @Test
    void outsideIsPastTheSquareAroundTheCentre() {
        // The bounds count as inside: 1312 on x and 2712 on z pass, while 1311.9 and 1712.1 fall
        // just past them, so the check is inclusive at both ends.
        assertFalse(kingdom.isOutside(1512, 2512));
        assertFalse(kingdom.isOutside(1312, 2712));
        assertTrue(kingdom.isOutside(1311.9, 2512));
        assertTrue(kingdom.isOutside(1712.1, 2512));
        assertTrue(kingdom.isOutside(1512, 2311));
        assertTrue(kingdom.isOutside(1512, 2713));
    }

    @Test
    void visitAccessOwnerFirstThenBansThenEveryoneFriendsMembers() {
        // The banned owner still gets in, which shows the owner check comes before the ban list;
        // the visitor is refused while every flag is off.
        kingdom.setUserBanned(owner.uuid, "owner");
        assertTrue(kingdom.playerHasVisitAccess(owner, owner));
        assertFalse(kingdom.playerHasVisitAccess(visitor, owner));

        kingdom.accessEveryone = true;
        assertTrue(kingdom.playerHasVisitAccess(visitor, owner));
        // A ban overrides accessEveryone: the visitor let in one line earlier is refused once
        // banned, and is unbanned before the next flag is tried.
        kingdom.setUserBanned(visitor.uuid, "visitor");
        assertFalse(kingdom.playerHasVisitAccess(visitor, owner));
        kingdom.setUserUnbanned(visitor.uuid);
        kingdom.accessEveryone = false;

        kingdom.accessFriends = true;
        // With only accessFriends on, the visitor is refused until the owner's uuid is in the
        // visitor's own friend list.
        assertFalse(kingdom.playerHasVisitAccess(visitor, owner));
        visitor.getFriends().add(owner.uuid);
        assertTrue(kingdom.playerHasVisitAccess(visitor, owner));
        kingdom.accessFriends = false;

        kingdom.addMember(visitor.uuid, "visitor");
        // Membership alone grants nothing until accessMembers is set, and removing the member
        // takes the access away again.
        assertFalse(kingdom.playerHasVisitAccess(visitor, owner));
        kingdom.accessMembers = true;
        assertTrue(kingdom.playerHasVisitAccess(visitor, owner));
        kingdom.removeMember(visitor.uuid);
        assertFalse(kingdom.playerHasVisitAccess(visitor, owner));
    }
}
