/*
 * Turns a PUser into a LocalUser by handing its fields to the PUser constructor and copying
 * settings and friend data afterwards. Enchanting data lives under the key "enchanting_data"
 * through getData and setData, and is generated and stored the first time it is asked for.
 */
package com.melroza.plugin.dto;

import com.melroza.common.dto.database.PUser;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.gui.impl.EnchantGUI;
import com.melroza.melroza.core.dto.enchanting.EnchantingData;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class LocalUser extends PUser {

    public LocalUser(PUser user) {
        super(user.uuid, user.kingdomUuid, user.previousKingdomUuid, user.lastKnownName, user.currencyHolder, user.kingdomLogoutLocations, user.queuedCommands, user.firstJoined, user.vanillaPlayerData, user.pokemonData, user.customData, user.homes, user.kitsCooldowns);
        // The PUser constructor takes no settings or friends; carry them over so they survive a
        // server change.
        this.settings = user.settings;
        this.friends = user.friends;
        this.friendRequests = user.friendRequests;
    }

    public static LocalUser get(UUID uuid) {
        // Delegates entirely to Plugin.instance.getUser.
        return Plugin.instance.getUser(uuid);
    }

    @NotNull
    public EnchantingData getEnchantingData() {
        // A null entry is replaced by newly generated data that is also stored, so the result is
        // never null.
        EnchantingData data=getData("enchanting_data",EnchantingData.class);
        if(data==null) {
            return resetEnchantingData();
        }
        return data;
    }

    @NotNull
    public EnchantingData resetEnchantingData(){
        EnchantingData enchantingData=EnchantGUI.generateEnchantingData();
        // Overwrites whatever was stored under the same key.
        setData("enchanting_data",enchantingData);
        return enchantingData;
    }
}
