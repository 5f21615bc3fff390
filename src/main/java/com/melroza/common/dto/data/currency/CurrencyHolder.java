package com.melroza.common.dto.data.currency;

import com.melroza.common.dto.data.SerializableDataImpl;
import com.melroza.common.registry.Currencies;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Balances are keyed by currency id, not by Currency object.
 */
public class CurrencyHolder extends SerializableDataImpl {

    public final HashMap<String, CurrencyAmount> currencyAmounts = new HashMap<>();

    /**
     * Replaces any entry already stored under this currency's id.
     */
    private CurrencyAmount registerCurrencyAmount(Currency currency, double defaultAmount) {
        CurrencyAmount currencyAmount = new CurrencyAmount(defaultAmount);
        currencyAmounts.put(currency.getId(), currencyAmount);
        return currencyAmount;
    }

    /**
     * Gets the currency amount for the specified currency.
     * @param currency The currency
     * @param defaultAmount The default amount of the currency
     * @return The amount
     */
    @NotNull
    public CurrencyAmount getCurrencyAmount(Currency currency, double defaultAmount) {
        // POKEDOLLARS is matched by identity and always rejected here.
        if (currency == Currencies.POKEDOLLARS) {
            throw new IllegalArgumentException("Can't get pokedollars balance the normal way, use PokedollarsUtils");
        }

        // Reading a missing balance stores a new entry, so defaultAmount applies only the first
        // time. Later calls return the stored amount whatever default is passed.
        if (currencyAmounts.containsKey(currency.getId())) {
            return currencyAmounts.get(currency.getId());
        } else {
            return registerCurrencyAmount(currency, defaultAmount);
        }
    }

    /**
     * Gets the currency amount for the specified currency, if it is set, with a default of zero.
     * @param currency The currency
     * @return The amount
     */
    @NotNull
    public CurrencyAmount getCurrencyAmount(Currency currency) {
        // Same lookup with a default of zero. A missing entry is stored as a side effect.
        if (currency == Currencies.POKEDOLLARS) {
            throw new IllegalArgumentException("Can't get pokedollars balance the normal way, use PokedollarsUtils");
        }

        if (currencyAmounts.containsKey(currency.getId())) {
            return currencyAmounts.get(currency.getId());
        } else {
            return registerCurrencyAmount(currency, 0);
        }
    }

}
