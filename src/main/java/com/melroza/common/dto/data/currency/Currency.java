/*
 * A currency definition that turns a CurrencyAmount into display text, with the symbol placed
 * before or after the number and the value shown rounded or to two decimals. formatAmountWithColor
 * wraps that text in the currency's color code. Equality and hashing use only the id, so two
 * currencies with the same id but different symbols are treated as the same currency.
 */
package com.melroza.common.dto.data.currency;

import java.util.Objects;

/**
 * Represents a currency.
 *
 */
public class Currency {

    /**
     * The ID of the currency
     */
    private String id;

    /**
     * The display name of the currency
     */
    private String displayName;

    /**
     * The symbol of the currency
     */
    private String symbol;

    /**
     * Whether the symbol should be in front of the amount
     */
    private boolean symbolInFront;

    /**
     * Whether the currency amount should display as a decimal
     */
    private boolean displaysAsDecimal;

    /**
     * The color code associated with the currency
     */
    private String associatedColorCode;

    public Currency(String id, String displayName, String symbol, boolean symbolInFront, boolean displaysAsDecimal, String associatedColorCode) {
        this.id = id;
        this.displayName = displayName;
        this.symbol = symbol;
        this.symbolInFront = symbolInFront;
        this.displaysAsDecimal = displaysAsDecimal;
        this.associatedColorCode = associatedColorCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public boolean isSymbolInFront() {
        return symbolInFront;
    }

    public void setSymbolInFront(boolean symbolInFront) {
        this.symbolInFront = symbolInFront;
    }

    public boolean isDisplaysAsDecimal() {
        return displaysAsDecimal;
    }

    public void setDisplaysAsDecimal(boolean displaysAsDecimal) {
        this.displaysAsDecimal = displaysAsDecimal;
    }

    public String getAssociatedColorCode() {
        return associatedColorCode;
    }

    public void setAssociatedColorCode(String associatedColorCode) {
        this.associatedColorCode = associatedColorCode;
    }

    /**
     * With symbol "$" in front and decimals on, 3.456 gives "$3.46"; with decimals off, 2.5 rounds
     * to 3 and gives "$3"; with the symbol behind, "3.46$". String.format uses the default locale,
     * so the decimal separator may be a comma.
     */
    public String formatAmountNoColor(CurrencyAmount amount) {
        if (symbolInFront) {
            if (displaysAsDecimal) {
                return symbol + String.format("%.2f", amount.getAmount());
            } else {
                return symbol + Math.round(amount.getAmount());
            }
        } else {
            if (displaysAsDecimal) {
                return String.format("%.2f", amount.getAmount()) + symbol;
            } else {
                return Math.round(amount.getAmount()) + symbol;
            }
        }
    }

    public String formatAmountWithColor(CurrencyAmount amount) {
        // The trailing "§r" resets formatting, so the color does not run into text that follows.
        return associatedColorCode + formatAmountNoColor(amount) + "§r";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Currency currency = (Currency) o;
        // Only the id is compared, matching hashCode, so Currency works as a map or set key.
        return Objects.equals(this.id, currency.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id);
    }
}
