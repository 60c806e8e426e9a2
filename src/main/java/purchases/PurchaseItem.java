package purchases;

import java.util.Currency;
import java.util.Objects;

/**
 * A one-time purchase of a dictionary: when it was made, whether it renews, and the price and SKU
 * it was bought at.
 */
public final class PurchaseItem {
    public final long purchaseTime;
    public final boolean autoRenewing;
    public final long price;
    public final Currency currency;
    public final String sku;

    public PurchaseItem(long purchaseTime, boolean autoRenewing, long price, Currency currency, String sku) {
        this.purchaseTime = purchaseTime;
        this.autoRenewing = autoRenewing;
        this.price = price;
        this.currency = currency;
        this.sku = sku;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PurchaseItem)) return false;
        PurchaseItem that = (PurchaseItem) o;
        return purchaseTime == that.purchaseTime && autoRenewing == that.autoRenewing && price == that.price
                && Objects.equals(currency, that.currency) && Objects.equals(sku, that.sku);
    }

    @Override
    public int hashCode() {
        return Objects.hash(purchaseTime, autoRenewing, price, currency, sku);
    }
}
