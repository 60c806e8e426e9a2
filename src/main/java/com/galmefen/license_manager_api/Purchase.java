/*
 * Holds one store-reported purchase as an immutable value. The auto-renewing text, turned to empty
 * when null, drives both isSubscription (non-empty) and isAutoRenewing (parsed as a boolean).
 * Equality compares every field, while hashing uses only the order id, SKU id and purchase token,
 * so equal purchases always hash alike.
 */
package com.galmefen.license_manager_api;

import java.io.Serializable;
import java.util.Objects;

/**
 * A purchase of a SKU as the store reports it. Only subscription purchases carry an auto-renewing
 * flag ("true" or "false"); for a one-time purchase it is empty.
 */
public final class Purchase implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String orderId;
    private final String skuId;
    private final long purchaseTime;
    private final String purchaseToken;
    private final String developerPayload;
    private final String autoRenewing;

    public Purchase(String orderId, String skuId, long purchaseTime, String purchaseToken, String developerPayload,
                    String autoRenewing) {
        this.orderId = orderId;
        this.skuId = skuId;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload;
        // Null becomes "" so that isSubscription, isAutoRenewing and equals can call methods on it
        // without a null check; a one-time purchase built with null and one built with "" are then
        // equal.
        this.autoRenewing = autoRenewing == null ? "" : autoRenewing;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSkuId() {
        return skuId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isSubscription() {
        return !autoRenewing.isEmpty();
    }

    public boolean isAutoRenewing() {
        // Boolean.parseBoolean accepts "true" in any letter case; "false", "" or any other text
        // gives false.
        return Boolean.parseBoolean(autoRenewing);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Purchase)) {
            return false;
        }
        Purchase that = (Purchase) o;
        return purchaseTime == that.purchaseTime && Objects.equals(orderId, that.orderId)
                && Objects.equals(skuId, that.skuId) && Objects.equals(purchaseToken, that.purchaseToken)
                && Objects.equals(developerPayload, that.developerPayload) && autoRenewing.equals(that.autoRenewing);
    }

    @Override
    public int hashCode() {
        // Uses only some of the fields that equals compares, so purchases that differ only in
        // time, payload or renewal flag share a hash yet stay unequal.
        return Objects.hash(orderId, skuId, purchaseToken);
    }
}
