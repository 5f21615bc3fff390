/*
 * Reads and changes a player's Pokédollar balance, which is held in Pixelmon's PlayerStorage and
 * found by UUID through the PokeballManager. Every call looks the storage up afresh and calls
 * Optional.get on the result, so the player's storage must already be loaded or
 * NoSuchElementException is thrown.
 */
package com.melroza.plugin.util;

import com.pixelmongenerations.core.storage.PixelmonStorage;
import com.pixelmongenerations.core.storage.PlayerStorage;
import com.melroza.common.dto.data.player.PlayerDataModifications;
import com.melroza.common.dto.database.PUser;

import java.util.UUID;

public class PokedollarsUtils {
    public static int getPokedollars(UUID player) {
        PlayerStorage storage = PixelmonStorage.pokeBallManager.getPlayerStorageFromUUID(player).get();
        return storage.getCurrency();
    }

    public static void setPokedollars(UUID player, int amount) {
        PlayerStorage storage = PixelmonStorage.pokeBallManager.getPlayerStorageFromUUID(player).get();
        storage.setCurrency(amount);
    }

    public static void addPokedollars(UUID player, int amount) {
        PlayerStorage storage = PixelmonStorage.pokeBallManager.getPlayerStorageFromUUID(player).get();
        storage.addCurrency(amount);
    }

    public static void removePokedollars(UUID player, int amount) {
        PlayerStorage storage = PixelmonStorage.pokeBallManager.getPlayerStorageFromUUID(player).get();
        storage.removeCurrency(amount);
    }

    /**
     * Acts only on the parts of a modification aimed at the "pokedollars" id. The add step runs
     * before the set step, so when both are present the set is applied last. Amounts are doubles
     * rounded with Math.round: adding -2.5 is negated to 2.5, rounds to 3, and removes 3.
     */
    public static void applyModificationsIfTheyInvolvePokedollars(PlayerDataModifications modifications, PUser user) {
        if (modifications.addCurrency && modifications.currencyIdToAdd.equals("pokedollars")) {
            PlayerStorage storage = PixelmonStorage.pokeBallManager.getPlayerStorageFromUUID(user.uuid).get();
            if (modifications.currencyAmountToAdd >= 0) {
                storage.addCurrency((int) Math.round(modifications.currencyAmountToAdd));
            } else {
                storage.removeCurrency((int) Math.round(-modifications.currencyAmountToAdd));
            }
        }
        if (modifications.setCurrency && modifications.currencyIdToSet.equals("pokedollars")) {
            PlayerStorage storage = PixelmonStorage.pokeBallManager.getPlayerStorageFromUUID(user.uuid).get();
            storage.setCurrency((int) Math.round(modifications.currencyAmountToSet));
        }

    }
}
