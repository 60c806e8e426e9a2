package app.billing;

/**
 * The outcome of a purchase, an install or a restore of a dictionary, as the dictionary screens
 * report it; also the error of a failed restore. The screens pick their message by the order of
 * these values.
 */
public enum PurchaseResult {
    OK,
    UNDEFINED,
    NO_INTERNET,
    PURCHASE_FAILED,
    PURCHASE_ALREADY_PRESENT,
    USER_CANCELED,
    ACCOUNT_MANAGEMENT_EXCEPTION,
    RESULT_ERROR,
    NO_PURCHASE,
    SOURCE_NOT_FOUND,
    UPDATE_INTERRUPTED,
    PURCHASE_ITEM_UNAVAILABLE,
    PURCHASE_ITEM_ALREADY_OWNED,
    TIMEOUT,
}
