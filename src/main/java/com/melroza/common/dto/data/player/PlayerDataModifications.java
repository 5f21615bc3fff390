/*
 * Describes a single change to a player record, with the kind chosen by which constructor is
 * called, and replays it onto a PUser through applyTo. Each constructor raises exactly one flag,
 * though the fields are public and more can be set by hand. applyTo checks every flag in a fixed
 * order: currency add, currency set, custom data removal, custom data set, then queued commands.
 */
package com.melroza.common.dto.data.player;

import com.melroza.common.dto.data.currency.Currency;
import com.melroza.common.dto.data.generic.QueuedCommand;
import com.melroza.common.dto.data.generic.SerializableList;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.registry.Currencies;

public class PlayerDataModifications {

    public boolean addCurrency = false;
    public String currencyIdToAdd;
    public double currencyAmountToAdd;

    public boolean setCurrency = false;
    public String currencyIdToSet;
    public double currencyAmountToSet;

    public boolean removeCustomData = false;
    public String customDataToRemove;

    public boolean setCustomData = false;
    public String customDataKeyToSet;
    public Object customDataValueToSet;

    public boolean setQueuedCommands = false;
    public SerializableList<QueuedCommand> queuedCommands;

    /**
     * add true records an amount to add to the current balance; add false records an amount that
     * replaces it.
     */
    public PlayerDataModifications(String currencyId, double amount, boolean add) {
        if(add) {
            addCurrency = true;
            currencyIdToAdd = currencyId;
            currencyAmountToAdd = amount;
        }
        else {
            setCurrency = true;
            currencyIdToSet = currencyId;
            currencyAmountToSet = amount;
        }
    }

    /**
     * The one-argument String constructor removes a custom data key, while the two-argument one
     * sets a key.
     */
    public PlayerDataModifications(String customDataToRemove) {
        this.removeCustomData = true;
        this.customDataToRemove = customDataToRemove;
    }

    public PlayerDataModifications(String customDataKeyToSet, Object customDataValueToSet) {
        this.setCustomData = true;
        this.customDataKeyToSet = customDataKeyToSet;
        this.customDataValueToSet = customDataValueToSet;
    }

    public PlayerDataModifications(SerializableList<QueuedCommand> queuedCommands) {
        this.setQueuedCommands = true;
        this.queuedCommands = queuedCommands;
    }

    public void applyTo(PUser user) {
        // Pokedollars are not handled through the currency holder and are skipped here
        if(addCurrency) {
            // An id that Currencies.getById cannot resolve gives null and is skipped without any
            // error.
            Currency currency = Currencies.getById(currencyIdToAdd);
            if(currency != Currencies.POKEDOLLARS && currency != null)
                user.currencyHolder.getCurrencyAmount(currency).add(currencyAmountToAdd);
        }
        if(setCurrency) {
            Currency currency = Currencies.getById(currencyIdToSet);
            if(currency != Currencies.POKEDOLLARS && currency != null)
                user.currencyHolder.getCurrencyAmount(currency).set(currencyAmountToSet);
        }
        if(removeCustomData) {
            // Removal goes directly to the underlying map, while setting below goes through
            // user.setData.
            user.customData.map.remove(customDataToRemove);
        }
        if(setCustomData) {
            user.setData(customDataKeyToSet, customDataValueToSet);
        }
        if(setQueuedCommands) {
            // Replaces the whole queued command list reference instead of merging it with the
            // existing entries.
            user.queuedCommands = queuedCommands;
        }
    }
}
