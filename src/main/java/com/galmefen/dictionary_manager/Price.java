package com.galmefen.dictionary_manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Currency;
import java.util.Locale;

/**
 * A store price of a dictionary or pack: the amount in millionths of the currency unit, as Google
 * Play gives it (12990000 is 12.99), and for a subscription its billing period.
 */
public final class Price implements Serializable
{
    public enum PeriodUnit
    {
        WEEK,
        MONTH,
        YEAR,
    }

    /**
     * A subscription period: count units, e.g. 1 YEAR.
     */
    public static final class PricePeriod implements Serializable
    {
        public final int count;
        @NonNull
        public final PeriodUnit unit;

        public PricePeriod(int count, @NonNull PeriodUnit unit)
        {
            this.count = count;
            this.unit = unit;
        }
    }

    public final long amount;
    @NonNull
    public final Currency currency;
    /**
     * Null for a one-time purchase.
     */
    @Nullable
    public final PricePeriod period;

    public Price(long amount, @NonNull Currency currency)
    {
        this(amount, currency, null);
    }

    public Price(long amount, @NonNull Currency currency, @Nullable PricePeriod period)
    {
        this.amount = amount;
        this.currency = currency;
        this.period = period;
    }

    /**
     * The price as shown: the currency symbol and the amount with two decimals.
     */
    @NonNull
    @Override
    public String toString()
    {
        return currency.getSymbol() + String.format(Locale.ENGLISH, "%.2f", (double) amount / 1000000);
    }
}
