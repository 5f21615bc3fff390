/*
 * Holds one kingdom's saved state: where it sits (origin, spawn, server, biome, border width),
 * three visit-access flags, and three UUID-to-name maps for build access, membership and bans. The
 * border methods treat the kingdom as a square of side borderSize, centred 512 blocks past origin
 * on both x and z. getSafeLocWithinBorder pulls an outside point back inside that square. The map
 * helpers replace a null map with an empty one before use, and equals and hashCode rely on uuid
 * alone.
 */
package com.melroza.common.dto.database;

import com.melroza.common.dto.data.generic.SerializableLocation;
import com.melroza.common.dto.data.kingdom.KingdomBiome;
import com.melroza.common.dto.database.generic.CopyableDatabaseEntry;

import java.util.HashMap;
import java.util.UUID;

public class PKingdom implements CopyableDatabaseEntry<PKingdom> {
    public UUID uuid;
    public SerializableLocation origin;
    public SerializableLocation spawn;
    public String serverId;
    public KingdomBiome biome;
    public double borderSize;
    public boolean accessEveryone;
    public boolean accessFriends;
    public boolean accessMembers;

    /**
     * Each map is keyed by player UUID with the player's name as the value; the access checks look
     * only at the keys.
     */
    public HashMap<UUID, String> peopleWithBuildAccess = new HashMap<>();
    public HashMap<UUID, String> members = new HashMap<UUID, String>();
    public HashMap<UUID, String> bannedUsers = new HashMap<UUID, String>();

    /**
     * Writes this kingdom's values into the given entity by reference, so both objects then share
     * and change the same maps and location objects.
     */
    @Override
    public void copy(PKingdom entity) {
        entity.uuid = uuid;
        entity.origin = origin;
        entity.spawn = spawn;
        entity.serverId = serverId;
        entity.biome = biome;
        entity.borderSize = borderSize;

        entity.accessEveryone = accessEveryone;
        entity.accessFriends = accessFriends;
        entity.accessMembers = accessMembers;

        entity.peopleWithBuildAccess = peopleWithBuildAccess;
        entity.members = members;
        entity.bannedUsers = bannedUsers;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof PKingdom) {
            // Two kingdoms are equal when their uuids match, whatever their other fields hold;
            // hashCode uses the same uuid so the two stay consistent.
            return ((PKingdom) object).uuid.equals(this.uuid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    /**
     * Spawn is combined with origin through add, so spawn acts here as an offset from the
     * kingdom's origin.
     */
    public SerializableLocation getAbsoluteSpawn() {
        return origin.add(spawn);
    }

    /**
     * A point is outside when x or z is more than half the border from the centre; a point on the
     * edge counts as inside. For example, origin.x 0 and borderSize 200 give an x range of 412 to
     * 612, so 613 is outside and 612 is not.
     */
    public boolean isOutside(double x, double z) {
        if (x > origin.x + 512 + (borderSize / 2)) {
            return true;
        }
        if (x < origin.x + 512 - (borderSize / 2)) {
            return true;
        }
        return z > origin.z + 512 + (borderSize / 2) ||
                z < origin.z + 512 - (borderSize / 2);
    }

    public SerializableLocation getSafeLocWithinBorder(double x, double z) {
        double newX = x;
        double newZ = z;

        // 512 is the center of kingdoms.
        if (x > origin.x + 512 + (borderSize / 2)) {
            // Clamps to 2 blocks inside the edge rather than onto it. With origin.x 0 and
            // borderSize 200, x 700 becomes 610, which isOutside accepts.
            newX = (origin.x + 510 + (borderSize / 2));
        } else if (x < origin.x + 512 - (borderSize / 2)) {
            // On the low side with the same values, x 300 becomes 414, which is 2 blocks inside
            // the 412 edge.
            newX = (origin.x + 514 - (borderSize / 2));
        }

        // 512 is the center for kingdoms.
        // This means that the border NEEDS TO BE square
        if (z > origin.z + 512 + (borderSize / 2)) {
            // The z axis uses the same 2-block margin, so a point outside on both axes lands near
            // a corner.
            newZ = (origin.z + 510 + (borderSize / 2));
        } else if (z < origin.z + 512 - (borderSize / 2)) {
            newZ = (origin.z + 514 - (borderSize / 2));
        }

        // Height is always 100 and the world comes from origin; a coordinate that is already
        // inside passes through unchanged.
        return new SerializableLocation(newX, 100, newZ, origin.world);
    }

    /**
     * Order matters: the owner is always let in, and a ban then rejects the player before any
     * access flag can admit them. Friends need accessFriends plus friendship with the owner, and
     * members need accessMembers plus an entry in members.
     */
    public boolean playerHasVisitAccess(PUser player, PUser kingdomOwner) {
        if (player.uuid.equals(kingdomOwner.uuid)) {
            return true;
        }

        if (isBannedUser(player.getUUID()))
            return false;

        if (bannedUsers.containsKey(player.getUUID()))
            return false;

        if (accessEveryone)
            return true;
        if (accessFriends && player.isFriend(kingdomOwner))
            return true;
        if (members == null) {
            members = new HashMap<>();
        }
        return accessMembers && members.containsKey(player.uuid);
    }

    /**
     * Only the presence of the UUID key grants building; a null map becomes empty and so yields
     * false.
     */
    public boolean playerHasBuildAccess(UUID player) {
        if (peopleWithBuildAccess == null) {
            peopleWithBuildAccess = new HashMap<>();
        }
        return peopleWithBuildAccess.containsKey(player);
    }

    /**
     * put replaces the name of a UUID already present, so re-adding a member only updates the
     * stored name.
     */
    public void addMember(UUID player, String name) {
        if (members == null) {
            members = new HashMap<>();
        }
        members.put(player, name);
    }

    public void givePlayerBuildAccess(UUID player, String name) {
        if (peopleWithBuildAccess == null) {
            peopleWithBuildAccess = new HashMap<>();
        }
        peopleWithBuildAccess.put(player, name);
    }

    public void removeMember(UUID player) {
        if (members == null) {
            members = new HashMap<>();
        }
        members.remove(player);
    }

    public void revokeBuildAccess(UUID player) {
        if (peopleWithBuildAccess == null) {
            peopleWithBuildAccess = new HashMap<>();
        }
        peopleWithBuildAccess.remove(player);
    }

    public boolean isBannedUser(UUID player) {
        if (bannedUsers == null)
            bannedUsers = new HashMap<>();
        return bannedUsers.containsKey(player);
    }

    public void setUserBanned(UUID player, String name) {
        if (bannedUsers == null)
            bannedUsers = new HashMap<>();
        bannedUsers.put(player, name);
    }

    public void setUserUnbanned(UUID player) {
        if (bannedUsers == null)
            bannedUsers = new HashMap<>();
        bannedUsers.remove(player);
    }

    @Override
    public String toString() {
        return "PKingdom{" +
                "uuid=" + uuid +
                ", origin=" + origin +
                ", spawn=" + spawn +
                ", serverId='" + serverId + '\'' +
                ", biome=" + biome +
                ", borderSize=" + borderSize +
                ", accessEveryone=" + accessEveryone +
                ", accessFriends=" + accessFriends +
                ", accessMembers=" + accessMembers +
                ", peopleWithBuildAccess=" + peopleWithBuildAccess +
                ", members=" + members +
                ", bannedUsers=" + bannedUsers +
                '}';
    }

    /**
     * Leaves uuid and origin null; both must be set before equals, hashCode or the border methods
     * are called.
     */
    public PKingdom() {}

    public PKingdom(UUID uuid, SerializableLocation origin, SerializableLocation spawn, String serverId, KingdomBiome biome, double borderSize, boolean accessEveryone, boolean accessFriends, boolean accessMembers, HashMap<UUID, String> peopleWithBuildAccess, HashMap<UUID, String> members, HashMap<UUID, String> bannedUsers) {
        this.uuid = uuid;
        this.origin = origin;
        this.spawn = spawn;
        this.serverId = serverId;
        this.biome = biome;
        this.borderSize = borderSize;
        this.accessEveryone = accessEveryone;
        this.accessFriends = accessFriends;
        this.accessMembers = accessMembers;
        this.peopleWithBuildAccess = peopleWithBuildAccess;
        this.members = members;
        this.bannedUsers = bannedUsers;
    }
}
