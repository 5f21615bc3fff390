package com.melroza.common.enums;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** What the settings screen (job 61) shows and how a click cycles a value. */
class SettingsCycleTest {

    @Test
    void valuesCycleNobodyFriendsEverybodyAndBack() {
        assertEquals(RelationshipValue.FRIENDS, RelationshipValue.NOBODY.getNext());
        assertEquals(RelationshipValue.EVERYBODY, RelationshipValue.FRIENDS.getNext());
        assertEquals(RelationshipValue.NOBODY, RelationshipValue.EVERYBODY.getNext());
    }

    @Test
    void screenListsOnlyTheEnabledSettingsInOrder() {
        assertEquals(List.of(SettingType.CHAT_MENTION, SettingType.DMS, SettingType.FRIEND_REQUESTS, SettingType.GIFTS,
                SettingType.PARTY_INVITE, SettingType.SEE_INVENTORY, SettingType.TELEPORTS, SettingType.TRADES), SettingType.getSettingTypes());
    }
}
