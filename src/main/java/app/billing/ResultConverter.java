/*
 * Maps a licence manager error to the PurchaseResult that the dictionary screens report. It tests
 * the error against one exception class after another, and the first match decides the result.
 * Several branches join two exception classes that lead to the same result. An error of no listed
 * class falls through to UNDEFINED.
 */
package app.billing;

import errors.AlreadyPurchasedException;
import errors.BillingUnavailableException;
import errors.FeatureNotFoundException;
import errors.InterruptedUpdateError;
import errors.ItemAlreadyOwnedException;
import errors.ItemNotOwnedException;
import errors.ItemUnavailableException;
import errors.LicenseError;
import errors.NoPurchaseException;
import errors.PayloadException;
import errors.PurchaseFailedException;
import errors.SourceNotFoundException;
import errors.UnknownBillingException;
import errors.UserCanceledException;

import results.PurchaseResult;

/**
 * Turns an error of the licence manager into the result the dictionary screens report.
 */
public final class ResultConverter {
    private ResultConverter() {
    }

    /**
     * The instanceof tests run in order, so if one listed class extends another, the earlier
     * branch wins. A null error fails every test and gives UNDEFINED. For example, a
     * PayloadException gives ACCOUNT_MANAGEMENT_EXCEPTION.
     */
    public static PurchaseResult convert(LicenseError error) {
        if (error instanceof UserCanceledException) {
            return PurchaseResult.CANCELED;
        } else if (error instanceof BillingUnavailableException) {
            return PurchaseResult.BILLING_UNAVAILABLE;
        } else if (error instanceof ItemAlreadyOwnedException || error instanceof AlreadyPurchasedException) {
            return PurchaseResult.PURCHASE_ITEM_ALREADY_OWNED;
        } else if (error instanceof ItemUnavailableException || error instanceof FeatureNotFoundException) {
            return PurchaseResult.PURCHASE_ITEM_UNAVAILABLE;
        } else if (error instanceof ItemNotOwnedException || error instanceof NoPurchaseException) {
            return PurchaseResult.ITEM_NOT_OWNED;
        } else if (error instanceof PayloadException) {
            return PurchaseResult.ACCOUNT_MANAGEMENT_EXCEPTION;
        } else if (error instanceof PurchaseFailedException || error instanceof UnknownBillingException) {
            return PurchaseResult.GENERIC_ERROR;
        } else if (error instanceof SourceNotFoundException) {
            return PurchaseResult.SERVICE_UNAVAILABLE;
        } else if (error instanceof InterruptedUpdateError) {
            return PurchaseResult.NETWORK_ERROR;
        }
        // Reached for null and for any LicenseError subtype not named above.
        return PurchaseResult.UNDEFINED;
    }
}
