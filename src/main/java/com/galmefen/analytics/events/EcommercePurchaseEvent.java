/*
 * Purchase event named ecommerce_purchase that carries the in-app id, transaction id, currency and
 * value as Bundle parameters. Currency is not annotated non-null and is stored as given.
 */
package com.galmefen.analytics.events;

import androidx.annotation.NonNull;

import com.galmefen.analytics.AnalyticsEvent;

public class EcommercePurchaseEvent extends AnalyticsEvent {
    public EcommercePurchaseEvent(@NonNull String inappId, @NonNull String transactionId, String currency, double value) {
        super("ecommerce_purchase");
        this.params.putString("inapp_id", inappId);
        this.params.putString("transaction_id", transactionId);
        this.params.putString("currency", currency);
        this.params.putDouble("value", value);
    }
}
