package com.galmefen.license_manager_api;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.galmefen.dictionary_manager.FeatureName;

import java.util.List;

import errors.AlreadyPurchasedException;
import errors.FeatureNotFoundException;
import errors.LicenseError;
import errors.NoPurchaseException;
import errors.PayloadException;
import errors.PurchaseFailedException;
import errors.ResultException;
import io.reactivex.Observable;

/**
 * Keeps the licensed features of the application up to date from its licence sources and buys
 * them.
 */
public interface LicenseManager {

    /**
     * The operations whose errors are reported to {@link ErrorNotifier}s.
     */
    enum OperationType {
        UPDATE_FEATURES,
        PURCHASE_STATE_CHANGED,
        PURCHASE_FINISHED,
        PURCHASE_CONSUMED,
    }

    /**
     * Told when features or purchases change.
     */
    interface Notifier {
        void onChange();
    }

    /**
     * Also told of the errors of an operation.
     */
    interface ErrorNotifier extends Notifier {
        void onError(OperationType operation, LicenseError[] errors);
    }

    /**
     * Asks every source again for the features; notifiers are told when anything changed.
     */
    void update(Context context);

    /**
     * Consumes the purchase of an owned feature.
     */
    void consume(Context context, FeatureName name) throws NoPurchaseException, FeatureNotFoundException;

    void registerNotifier(Notifier notifier);

    void unregisterNotifier(Notifier notifier);

    /**
     * Starts buying the feature, through the given SKU or, when it is null, any SKU of the feature.
     */
    void purchase(FragmentActivity activity, FeatureName name, SKU sku)
            throws AlreadyPurchasedException, FeatureNotFoundException, PayloadException;

    /**
     * @return the feature's state; DISABLED for a feature the manager does not know.
     */
    LicenseFeature.State getFeatureState(FeatureName name);

    /**
     * @return the feature, or null for a feature the manager does not know.
     */
    LicenseFeature getFeature(FeatureName name);

    /**
     * Hands a purchase activity result to the source waiting for it.
     *
     * @return false when no purchase was waiting for a result.
     */
    boolean processActivityResult(int requestCode, int resultCode, Intent intent)
            throws ResultException, PurchaseFailedException;

    /**
     * @return the activity results the sources wait for, as request code and intent.
     */
    List<Observable<Pair<Integer, Intent>>> getActivityResults();
}
