/*
 * Value object for a purchasable product: an SKU, prices keyed by Currency with long amounts, and
 * an optional subscription period. It can be sent through a Parcel and compared by value. Parcel
 * order is fixed: the SKU, a count, that many currency-code and amount pairs, then a presence byte
 * followed by the period only when the byte is non-zero.
 */
package app.async;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Shopping implements Parcelable, Serializable {
    public static final Creator<Shopping> CREATOR = new Creator<Shopping>() {
        @Override
        public Shopping createFromParcel(Parcel parcel) {
            // Uses the int constructor because the no-argument one throws.
            final Shopping shopping = new Shopping(0);
            shopping.sku = parcel.readString();

            int size = parcel.readInt();
            shopping.prices = new HashMap<>();
            for (int i = 0; i < size; i++)
                shopping.prices.put(Currency.getInstance(parcel.readString()), parcel.readLong());

            // A zero byte means the period was null, and no int follows it.
            shopping.subscriptionPeriod = parcel.readByte() == 0 ? null : parcel.readInt();
            return shopping;
        }

        @Override
        public Shopping[] newArray(int size) {
            return new Shopping[size];
        }
    };
    public String sku;
    public HashMap prices;

    public Integer subscriptionPeriod;

    // Always fails; instances are created through Shopping(int).
    public Shopping() {
        throw null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        // Fields are compared null-safely: two nulls are equal, while null against a value is not.
        boolean result = true;
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        Shopping shopping = (Shopping) object;
        if (sku != null ? !sku.equals(shopping.sku) : shopping.sku != null) {
            return false;
        }
        if (prices != null ? !prices.equals(shopping.prices) : shopping.prices != null) {
            return false;
        }
        if (subscriptionPeriod != null) {
            result = subscriptionPeriod.equals(shopping.subscriptionPeriod);
        } else if (shopping.subscriptionPeriod != null) {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        int hashCode = sku != null ? sku.hashCode() : 0;
        // Computes 31 * (31 * h(sku) + h(prices)) + h(period), where a null field contributes 0.
        // When all three fields are null the result is 0.
        return (31 * ((31 * hashCode) + (prices != null ? prices.hashCode() : 0))) + (subscriptionPeriod != null ? subscriptionPeriod.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Shopping{sku='" + sku + "', price=" + prices + ", subscriptionPeriod=" + subscriptionPeriod + '}';
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sku);

        HashMap priceMap = this.prices;
        // prices must be non-null here, and each of its keys must be a Currency and each value a
        // Long, or this write throws.
        parcel.writeInt(priceMap.size());
        Iterator it = priceMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            parcel.writeString(((Currency) entry.getKey()).getCurrencyCode());
            parcel.writeLong(((Long) entry.getValue()).longValue());
        }

        // Writes the same presence byte that createFromParcel reads.
        if (this.subscriptionPeriod == null) {
            parcel.writeByte((byte) 0);
            return;
        }

        parcel.writeByte((byte) 1);
        parcel.writeInt(this.subscriptionPeriod.intValue());
    }

    public Shopping(int i) {}
}
