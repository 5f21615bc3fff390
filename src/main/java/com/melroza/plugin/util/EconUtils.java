/*
 * Returns a user's balance in one currency: Pokédollars are read live from the Pixelmon player
 * storage through PokedollarsUtils, and every other currency comes from the user's own
 * currencyHolder.
 */
package com.melroza.plugin.util;

import com.melroza.common.dto.data.currency.Currency;
import com.melroza.common.dto.data.currency.CurrencyAmount;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.registry.Currencies;

public class EconUtils {
    public static CurrencyAmount getCurrencyAmount(PUser user, Currency currency) {
        // The comparison is by reference against the registry constant, so only that exact
        // instance takes the Pixelmon path.
        if (currency == Currencies.POKEDOLLARS) {
            return new CurrencyAmount(PokedollarsUtils.getPokedollars(user.uuid));
        } else {
            return user.currencyHolder.getCurrencyAmount(currency);
        }

    }
}
