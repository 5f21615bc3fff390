package com.melroza.common.enums;

import java.util.ArrayList;
import java.util.List;

public enum SettingType {
    /**
     * The false entries are left out of getSettingTypes.
     */
    CHAT_MENTIONS(false), // Do people mention you by name in chat?
    FRIEND_TELEPORTS(false), // Can friends teleport to you?
    PARTY(false), // Can anyone invite you to a party?, Can party members teleport to you?
    VIEW_INVENTORY(false), // Can friends see your inventory?

    CHAT_MENTION(true),
    DMS(true),
    FRIEND_REQUESTS(true),
    GIFTS(true),
    PARTY_INVITE(true),
    SEE_INVENTORY(true),
    TELEPORTS(true),
    TRADES(true);

    /**
     * Whether or not these settings should be displayed in the Settings UI
     */
    private final boolean enabled;

    SettingType(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns a new list of the enabled types in declaration order.
     */
    public static List<SettingType> getSettingTypes() {
        List<SettingType> output = new ArrayList<>();
        for (SettingType settingType : SettingType.values()) {
            if (settingType.enabled) output.add(settingType);
        }
        return output;
    }

    public String getAsTexture() {
        // Same value as getAsID, e.g. PARTY_INVITE gives "party_invite", so renaming a constant
        // changes both.
        return this.toString().toLowerCase();
    }

    public String getAsID() {
        return this.toString().toLowerCase();
    }
}
