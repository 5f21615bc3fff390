package com.melroza.common.dto.database.generic;

import com.melroza.common.CommonMain;

import dev.lightdream.messagebuilder.MessageBuilder;

import java.util.List;
import java.util.UUID;

/**
 * Friend and friend-request state for a user identified by getUUID.
 */
public interface PFriend extends Savable {

    UUID getUUID();

    /**
     * This user's own friends, saved with the user.
     */
    List<UUID> getFriends();

    /**
     * The users this user has asked to be friends, saved with the user.
     */
    List<UUID> getFriendRequests();

    /**
     * Compares by UUID only, so objects with equal UUIDs count as the same user.
     */
    default boolean isFriend(PFriend user) {
        return getFriends().contains(user.getUUID());
    }

    default void sendMessage(String message) {
        CommonMain.instance.sendMessage(getUUID(), message);
    }

    default void sendMessage(MessageBuilder message) {
        sendMessage(message.parse());
    }


    /**
     * Checks run in order, and the first match sends its message and stops. Only a request that
     * passes every check is recorded, on this user, and saved. Asking back a target who already
     * asked this user makes both friends. The username fills the player_username slot of the
     * target's notice.
     */
    default void requestFriend(String username, PFriend target) {
        if (target.getFriendRequests().contains(getUUID())) {
            addFriend(target);
            return;
        }

        if (getFriendRequests().contains(target.getUUID())) {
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

        getFriendRequests().add(target.getUUID());
        save();
        target.sendMessage(new MessageBuilder(CommonMain.instance.getLang().friendRequested.parse("player_username", username)));
        sendMessage(CommonMain.instance.getLang().requested);
    }

    /**
     * A duplicate add sends alreadyFriends and returns without saving. Otherwise both become
     * friends, the friend's request to this user is cleared, both are told and both are saved.
     */
    default void addFriend(PFriend friend) {
        if (getFriends().contains(friend.getUUID())) {
            sendMessage(CommonMain.instance.getLang().alreadyFriends);
            return;
        }

        getFriends().add(friend.getUUID());
        friend.getFriends().add(getUUID());
        friend.getFriendRequests().remove(getUUID());
        sendMessage(new MessageBuilder(CommonMain.instance.getLang().friendAdded));
        friend.sendMessage(new MessageBuilder(CommonMain.instance.getLang().friendAdded));
        save();
        friend.save();
    }

    /**
     * Drops each from the other's friends, and saves both before sending the confirmation.
     */
    default void removeFriend(PFriend user) {
        getFriends().remove(user.getUUID());
        user.getFriends().remove(getUUID());
        save();
        user.save();
        sendMessage(CommonMain.instance.getLang().friendRemoved);
    }
}
