/*
 * Records a batch of pending kingdom changes as flag and value pairs, built by chaining setters
 * that each return this, then replayed onto a PKingdom by applyTo. A value field is only written
 * when its flag is true, so anything never set leaves the kingdom as it was. Each kind of change
 * holds one target, so a second call of the same kind replaces the earlier UUID and username.
 * applyTo runs plain field writes first, then additions, then removals, then ban changes.
 */
package com.melroza.common.dto.data.kingdom;

import com.melroza.common.dto.database.PKingdom;

import java.util.UUID;

public class KingdomDataModifications {

    /**
     * Each boolean here defaults to false and decides whether applyTo uses the value field that
     * follows it; the value alone is ignored.
     */
    public boolean modifyAccessEveryone = false;
    public boolean accessEveryone;
    public boolean modifyAccessFriends = false;
    public boolean accessFriends;
    public boolean modifyAccessMembers = false;
    public boolean accessMembers;
    public boolean modifyBorderSize = false;
    public double borderSize;
    public boolean addMember = false;
    public UUID memberToAdd;
    public String memberToAddUsername;
    public boolean removeMember = false;
    public UUID memberToRemove;
    public boolean addBuilder = false;
    public UUID builderToAdd;
    public String builderToAddUsername;
    public boolean removeBuilder = false;
    public UUID builderToRemove;
    public boolean addBannedUser = false;
    public UUID userToBan;
    public String usernameToBan;
    public boolean removeBannedUser = false;
    public UUID userToUnban;

    /**
     * Toggles a single access flag without touching the others; MEMBERS_FRIENDS and NOBODY match
     * no case, so for them nothing is recorded and this is returned unchanged.
     */
    public KingdomDataModifications setAccessValue(AccessType accessTypeToModify, boolean value) {
        switch (accessTypeToModify) {
            case EVERYONE:
                modifyAccessEveryone = true;
                accessEveryone = value;
                break;
            case MEMBERS:
                modifyAccessMembers = true;
                accessMembers = value;
                break;
            case FRIENDS:
                modifyAccessFriends = true;
                accessFriends = value;
                break;
        }
        return this;
    }

    /**
     * Writes all three flags together so the kingdom ends up with exactly the chosen access, for
     * example MEMBERS_FRIENDS gives everyone false, members true and friends true.
     */
    public KingdomDataModifications setAccess(AccessType accessTypeToSet) {
        switch (accessTypeToSet) {
            case EVERYONE:
                modifyAccessEveryone = true;
                accessEveryone = true;
                modifyAccessMembers = true;
                accessMembers = false;
                modifyAccessFriends = true;
                accessFriends = false;
                break;
            case FRIENDS:
                modifyAccessEveryone = true;
                accessEveryone = false;
                modifyAccessMembers = true;
                accessMembers = false;
                modifyAccessFriends = true;
                accessFriends = true;
                break;
            case MEMBERS:
                modifyAccessEveryone = true;
                accessEveryone = false;
                modifyAccessMembers = true;
                accessMembers = true;
                modifyAccessFriends = true;
                accessFriends = false;
                break;
            case MEMBERS_FRIENDS:
                modifyAccessEveryone = true;
                accessEveryone = false;
                modifyAccessMembers = true;
                accessMembers = true;
                modifyAccessFriends = true;
                accessFriends = true;
                break;
            // Reached by NOBODY, which turns all three access flags off.
            default:
                modifyAccessEveryone = true;
                accessEveryone = false;
                modifyAccessMembers = true;
                accessMembers = false;
                modifyAccessFriends = true;
                accessFriends = false;
                break;

        }
        return this;
    }

    public KingdomDataModifications setBorderSize(double borderSize) {
        modifyBorderSize = true;
        this.borderSize = borderSize;
        return this;
    }

    /**
     * The boolean picks the role: true records a member addition and false a builder addition,
     * each with its own UUID and username slot.
     */
    public KingdomDataModifications addUserAccess(UUID uuid, String username, boolean memberIfTrueBuilderIfFalse) {
        if(memberIfTrueBuilderIfFalse) {
            addMember = true;
            memberToAdd = uuid;
            memberToAddUsername = username;
        }
        else {
            addBuilder = true;
            builderToAdd = uuid;
            builderToAddUsername = username;
        }
        return this;
    }

    /**
     * Same role choice as addUserAccess, but only a UUID is needed to remove.
     */
    public KingdomDataModifications removeUserAccess(UUID uuid, boolean memberIfTrueBuilderIfFalse) {
        if(memberIfTrueBuilderIfFalse) {
            removeMember = true;
            memberToRemove = uuid;
        }
        else {
            removeBuilder = true;
            builderToRemove = uuid;
        }
        return this;
    }

    public KingdomDataModifications addBannedUser(UUID uuid, String username) {
        addBannedUser = true;
        userToBan = uuid;
        usernameToBan = username;
        return this;
    }

    public KingdomDataModifications removeBannedUser(UUID uuid) {
        removeBannedUser = true;
        userToUnban = uuid;
        return this;
    }

    /**
     * Nothing is validated here; a flag set with a null UUID passes that null straight to the
     * PKingdom method.
     */
    public void applyTo(PKingdom kingdom) {
        if(modifyAccessEveryone)
            kingdom.accessEveryone = accessEveryone;
        if(modifyAccessFriends)
            kingdom.accessFriends = accessFriends;
        if(modifyAccessMembers)
            kingdom.accessMembers = accessMembers;
        if(modifyBorderSize)
            kingdom.borderSize = borderSize;

        if(addMember)
            kingdom.addMember(memberToAdd, memberToAddUsername);
        if(addBuilder)
            kingdom.givePlayerBuildAccess(builderToAdd, builderToAddUsername);

        // Removals run after additions, so a batch that adds and removes the same member UUID
        // makes the remove call last.
        if(removeMember)
            kingdom.removeMember(memberToRemove);
        if(removeBuilder)
            kingdom.revokeBuildAccess(builderToRemove);

        // Ban and unban are applied last, after all membership and build access changes.
        if(addBannedUser)
            kingdom.setUserBanned(userToBan, usernameToBan);
        if(removeBannedUser)
            kingdom.setUserUnbanned(userToUnban);
    }
}
