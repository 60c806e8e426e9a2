package billing;

/**
 * The price of a store product: its id, currency, price in millionths of the currency unit and,
 * for a subscription, the billing period in ISO 8601 (empty for a one-time product).
 */
public final class SkuInfo {
    public final String productId;
    public final String currencyCode;
    public final long priceMicros;
    public final String billingPeriod;

    public SkuInfo(String productId, String currencyCode, long priceMicros, String billingPeriod) {
        this.productId = productId;
        this.currencyCode = currencyCode;
        this.priceMicros = priceMicros;
        this.billingPeriod = billingPeriod;
    }
}
