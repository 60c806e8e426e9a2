package purchases;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmefen.dictionary_manager.Price;

import java.util.Currency;

/**
 * A subscription the user has bought: when, whether it still renews, its price (in millionths of
 * the currency unit), its period and its SKU. The dictionary manager keeps one per dictionary;
 * the subscription dialog gets it as a Parcelable argument.
 */
public final class WordItem implements Parcelable {
    public final long purchaseTime;
    /**
     * The subscription still renews.
     */
    public final boolean active;
    public final long priceAmount;
    public final Currency currency;
    public final Price.PricePeriod period;
    public final String sku;

    public WordItem(long purchaseTime, boolean active, long priceAmount, Currency currency, Price.PricePeriod period, String sku) {
        this.purchaseTime = purchaseTime;
        this.active = active;
        this.priceAmount = priceAmount;
        this.currency = currency;
        this.period = period;
        this.sku = sku;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(purchaseTime);
        dest.writeInt(active ? 1 : 0);
        dest.writeLong(priceAmount);
        dest.writeString(currency.getCurrencyCode());
        dest.writeSerializable(period);
        dest.writeString(sku);
    }

    public static final Creator<WordItem> CREATOR = new Creator<WordItem>() {
        @Override
        public WordItem createFromParcel(Parcel in) {
            return new WordItem(in.readLong(), in.readInt() != 0, in.readLong(), Currency.getInstance(in.readString()),
                    (Price.PricePeriod) in.readSerializable(), in.readString());
        }

        @Override
        public WordItem[] newArray(int size) {
            return new WordItem[size];
        }
    };
}
