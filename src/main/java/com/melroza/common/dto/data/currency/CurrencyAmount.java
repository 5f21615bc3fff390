package com.melroza.common.dto.data.currency;

import com.melroza.common.dto.data.SerializableDataImpl;

/**
 * A plain double with no lower bound, so remove can take it below zero.
 */
public class CurrencyAmount extends SerializableDataImpl {

    // Not private: the shared Gson leaves private fields out, and the balance must be serialized.
    public double amount;

    public CurrencyAmount(double amount) {
        this.amount = amount;
    }

    public Double getAmount() {
        return amount;
    }

    /**
     * Inclusive: an amount of 5.0 has 5.0.
     */
    public boolean has(double amount) {
        return getAmount() >= amount;
    }

    public void add(double amount) {
        this.amount = getAmount() + amount;
    }

    public void remove(double amount) {
        this.amount = getAmount() - amount;
    }

    public void set(double amount) {
        this.amount = amount;
    }

}
