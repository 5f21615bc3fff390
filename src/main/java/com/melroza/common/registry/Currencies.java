/*
 * Defines the three known currencies as static fields, and offers a list of them and a lookup by
 * id.
 */
package com.melroza.common.registry;

import com.melroza.common.dto.data.currency.Currency;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class Currencies {
    public static Currency POKEDOLLARS = new Currency("pokedollars", "PokeDollars", "$", true, false, "§a");
    public static Currency GEMS = new Currency("gems", "Gems", " gems", false, false, "§5");
    public static Currency TOKENS = new Currency("tokens", "PokeBuilder Tokens", " tokens", false, false, "§6");

    public static List<Currency> getAllCurrencies() {
        // A fresh anonymous ArrayList subclass is built on each call, so callers may change the
        // returned list without affecting later calls.
        return new ArrayList<Currency>() {{
            add(POKEDOLLARS);
            add(GEMS);
            add(TOKENS);
        }};
    }

    @Nullable
    public static Currency getById(String currencyID) {
        for (Currency currency : getAllCurrencies()) {
            // An unknown or null id matches nothing and falls through to null.
            if (currency.getId().equals(currencyID)) return currency;
        }
        return null;
    }
}
