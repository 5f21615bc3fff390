package com.melroza.common.dto.database.generic;

import com.melroza.common.CommonMain;

import dev.lightdream.messagebuilder.MessageBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Friend and friend-request state for a user identified by getUUID.
 */
public interface PFriend extends Savable {

    List<UUID> friends = new ArrayList<>();
    List<UUID> friendRequests = new ArrayList<>();

    UUID getUUID();

    /**
     * Compares by UUID only, so objects with equal UUIDs count as the same user.
     */
    default boolean isFriend(PFriend user) {
        return friends.contains(user.getUUID());
    }

    default void sendMessage(String message) {
        CommonMain.instance.sendMessage(getUUID(), message);
    }

    default void sendMessage(MessageBuilder message) {
        sendMessage(message.parse());
    }


    /**
     * Checks run in order, and the first match sends its message and stops. Only a request that
     * passes every check is recorded. The username fills the player_username slot of the target's
     * notice.
     */
    default void requestFriend(String username, PFriend target) {
        if (friendRequests.contains(getUUID())) {
            addFriend(target);
            return;
        }

        if (friendRequests.contains(target.getUUID())) {
            sendMessage(CommonMain.instance.getLang().alreadyRequested);
            return;
        }

        // The self check uses equals, not a UUID comparison.
        if (target.equals(this)) {
            sendMessage(CommonMain.instance.getLang().cannotFriendYourself);
            return;
        }

        if (this.isFriend(target)) {
            sendMessage(CommonMain.instance.getLang().alreadyFriends);
            return;
        }

        friendRequests.add(target.getUUID());
        target.sendMessage(new MessageBuilder(CommonMain.instance.getLang().friendRequested.parse("player_username", username)));
        sendMessage(CommonMain.instance.getLang().requested);
    }

    /**
     * A duplicate add sends alreadyFriends and returns without saving.
     */
    default void addFriend(PFriend friend) {
        if (friends.contains(friend.getUUID())) {
            sendMessage(CommonMain.instance.getLang().alreadyFriends);
            return;
        }

        friends.add(friend.getUUID());
        sendMessage(new MessageBuilder(CommonMain.instance.getLang().friendAdded));
        save();
    }

    /**
     * Saves both this user and the removed one before sending the confirmation.
     */
    default void removeFriend(PFriend user) {
        friends.remove(user.getUUID());
        friends.remove(getUUID());
        save();
        user.save();
        sendMessage(CommonMain.instance.getLang().friendRemoved);
    }
}
