package purchases;

import com.galmefen.dictionary_manager.Price;

import java.util.Currency;
import java.util.Objects;

/**
 * A subscription to a dictionary: when it was bought, whether it renews, its price, period and
 * SKU.
 */
public final class WordItem {
    public final long purchaseTime;
    public final boolean autoRenewing;
    public final long price;
    public final Currency currency;
    public final Price.PricePeriod period;
    public final String sku;

    public WordItem(long purchaseTime, boolean autoRenewing, long price, Currency currency, Price.PricePeriod period, String sku) {
        this.purchaseTime = purchaseTime;
        this.autoRenewing = autoRenewing;
        this.price = price;
        this.currency = currency;
        this.period = period;
        this.sku = sku;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WordItem)) return false;
        WordItem that = (WordItem) o;
        return purchaseTime == that.purchaseTime && autoRenewing == that.autoRenewing && price == that.price
                && Objects.equals(currency, that.currency) && samePeriod(period, that.period)
                && Objects.equals(sku, that.sku);
    }

    @Override
    public int hashCode() {
        return Objects.hash(purchaseTime, autoRenewing, price, currency, period != null ? period.count : 0,
                period != null ? period.unit : null, sku);
    }

    private static boolean samePeriod(Price.PricePeriod a, Price.PricePeriod b) {
        return a == null ? b == null : b != null && a.count == b.count && a.unit == b.unit;
    }
}
