package app.billing;

import errors.AlreadyPurchasedException;
import errors.FeatureNotFoundException;
import errors.InterruptedUpdateError;
import errors.LicenseError;
import errors.NoPurchaseException;
import errors.PayloadException;
import errors.PurchaseFailedException;
import errors.ResultException;
import errors.SourceNotFoundException;

/**
 * Turns an error of the licence manager into the result the dictionary screens report.
 */
public final class ResultConverter {
    private ResultConverter() {
    }

    public static PurchaseResult convert(LicenseError error) {
        if (error instanceof AlreadyPurchasedException) {
            return PurchaseResult.PURCHASE_ITEM_ALREADY_OWNED;
        } else if (error instanceof FeatureNotFoundException) {
            return PurchaseResult.PURCHASE_ITEM_UNAVAILABLE;
        } else if (error instanceof PayloadException) {
            return PurchaseResult.ACCOUNT_MANAGEMENT_EXCEPTION;
        } else if (error instanceof PurchaseFailedException) {
            return PurchaseResult.PURCHASE_FAILED;
        } else if (error instanceof ResultException) {
            return PurchaseResult.RESULT_ERROR;
        } else if (error instanceof NoPurchaseException) {
            return PurchaseResult.NO_PURCHASE;
        } else if (error instanceof SourceNotFoundException) {
            return PurchaseResult.SOURCE_NOT_FOUND;
        } else if (error instanceof InterruptedUpdateError) {
            return PurchaseResult.UPDATE_INTERRUPTED;
        }
        return PurchaseResult.UNDEFINED;
    }
}
