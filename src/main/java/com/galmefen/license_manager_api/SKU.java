/*
 * Describes a product a licence source sells as an immutable value: its price in millionths of the
 * currency, plus optional trial and billing periods. The four-argument constructor passes null for
 * both periods, so such a SKU is never a subscription. The six-argument one makes a subscription
 * only when a billing period is given. Equality covers every field, but hashing covers only id,
 * source, price and period.
 */
package com.galmefen.license_manager_api;

import java.io.Serializable;
import java.util.Currency;
import java.util.Objects;

/**
 * A product offered by a licence source. A SKU with a billing period is a subscription. The price
 * is in millionths of the currency unit (4990000 is 4.99).
 */
public final class SKU implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String id;
    private final String sourceName;
    private final Currency priceCurrency;
    private final long priceValue;
    /**
     * Read only by equals; no getter returns it.
     */
    private final PeriodShdd trialPeriod;
    private final PeriodShdd period;

    /**
     * Both periods are null here, so the result is a one-time product.
     */
    public SKU(String id, String sourceName, Currency priceCurrency, long priceValue) {
        this(id, sourceName, priceCurrency, priceValue, null, null);
    }

    public SKU(String id, String sourceName, Currency priceCurrency, long priceValue, PeriodShdd trialPeriod,
               PeriodShdd period) {
        this.id = id;
        this.sourceName = sourceName;
        this.priceCurrency = priceCurrency;
        this.priceValue = priceValue;
        this.trialPeriod = trialPeriod;
        this.period = period;
    }

    public String getId() {
        return id;
    }

    /**
     * The name of the licence source that sells this SKU.
     */
    public String getSourceName() {
        return sourceName;
    }

    public Currency getPriceCurrency() {
        return priceCurrency;
    }

    public long getPriceValue() {
        return priceValue;
    }

    public PeriodShdd getPeriod() {
        return period;
    }

    public boolean isSubscription() {
        // A trial period alone does not make a subscription; only the billing period counts.
        return period != null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SKU)) {
            return false;
        }
        SKU that = (SKU) o;
        return priceValue == that.priceValue && Objects.equals(id, that.id)
                && Objects.equals(sourceName, that.sourceName) && Objects.equals(priceCurrency, that.priceCurrency)
                && Objects.equals(trialPeriod, that.trialPeriod) && Objects.equals(period, that.period);
    }

    @Override
    public int hashCode() {
        // trialPeriod and priceCurrency are left out, so SKUs that differ only in those hash alike
        // but are unequal.
        return Objects.hash(id, sourceName, priceValue, period);
    }
}
