/*
 * Checks currency formatting and the amounts CurrencyHolder returns and stores.
 */
package com.melroza.common.dto.data.currency;

import com.melroza.common.registry.Currencies;

import java.util.Locale;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Currency formatting and CurrencyHolder's defaults, which every money command's answer rests on. */
class CurrencyTest {

    @Test
    void formatsBySymbolPlaceAndDecimals() {
        // Number formatting can follow the default locale, so the test fixes it to ROOT to keep
        // the expected strings the same everywhere.
        Locale.setDefault(Locale.ROOT);
        // The symbol comes first and no decimals are shown, so 2.5 rounds to $3 while 12.4 below
        // becomes 12.
        assertEquals("$3", Currencies.POKEDOLLARS.formatAmountNoColor(new CurrencyAmount(2.5)));
        assertEquals("12 gems", Currencies.GEMS.formatAmountNoColor(new CurrencyAmount(12.4)));
        // The coloured form wraps the amount in the currency's colour code and a reset code.
        assertEquals("§6100 tokens§r", Currencies.TOKENS.formatAmountWithColor(new CurrencyAmount(100)));
    }

    @Test
    void holderDefaultsAreStoredOnFirstRead() {
        CurrencyHolder holder = new CurrencyHolder();
        // A first read of a missing currency stores a zero amount under its key and returns it.
        assertEquals(0, holder.getCurrencyAmount(Currencies.GEMS).getAmount());
        assertTrue(holder.currencyAmounts.containsKey("gems"));
        CurrencyAmount tokens = holder.getCurrencyAmount(Currencies.TOKENS, 5);
        assertEquals(5, tokens.getAmount());
        // Once stored, a later default is ignored: the call with 9 returns the same object holding
        // 5.
        assertSame(tokens, holder.getCurrencyAmount(Currencies.TOKENS, 9));
        // Pokedollars cannot be held here, and asking for them throws with or without a default.
        assertThrows(IllegalArgumentException.class, () -> holder.getCurrencyAmount(Currencies.POKEDOLLARS, 1));
        assertThrows(IllegalArgumentException.class, () -> holder.getCurrencyAmount(Currencies.POKEDOLLARS));
    }
}
