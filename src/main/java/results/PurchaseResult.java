package results;

/**
 * The outcome of a purchase, install or restore call of the dictionary manager. The details
 * screen picks its message by ordinal (DictionaryDetailsFragment.showPurchaseError): OK and
 * CANCELED show nothing, GENERIC_ERROR, ALREADY_PRESENT, PURCHASE_ITEM_UNAVAILABLE and
 * PURCHASE_ITEM_ALREADY_OWNED have their own text, every other value the general one.
 */
public enum PurchaseResult {
    OK,
    UNDEFINED,
    ACCOUNT_MANAGEMENT_EXCEPTION,
    GENERIC_ERROR,
    ALREADY_PRESENT,
    CANCELED,
    SERVICE_UNAVAILABLE,
    BILLING_UNAVAILABLE,
    NETWORK_ERROR,
    DEVELOPER_ERROR,
    ITEM_NOT_OWNED,
    PURCHASE_ITEM_UNAVAILABLE,
    PURCHASE_ITEM_ALREADY_OWNED,
}
