/*
 * Runs one of two background jobs chosen by kind. Kind 0 stores a dictionary id as Dictionaries
 * screen data and posts follow-up work for a fragment. Every other kind collects license features
 * from a GooglePlayLicenseManager and hands them, or an error, to a LicenseSource callback.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.navigation_manager.BaseNavigationUi;

import app.license.LicenseVerifier;
import app.license3.GooglePlayLicenseManager;
import billing.BillingService;
import billing.GooglePlayBillingService;
import errors.BillingException;
import errors.LicenseError;
import errors.NoFeaturesException;
import sources.LicenseSource;
import screens.ScreenType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public final class LicenseFeatureTask implements Runnable {
    // selects which body run() executes
    public final int kind;
    public final Object target;
    public final Object v0;
    public final Object v1;
    public final Object v2;

    /**
     * Unlike the other task classes here, kind is the last argument. v0, v1 and v2 mean different
     * things for each kind and are cast inside run().
     */
    public LicenseFeatureTask(Object target, Object v0, Object v1, Object v2, int kind) {
        this.kind = kind;
        this.target = target;
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BaseNavigationUi baseNavigationUi = (BaseNavigationUi) this.target;
                baseNavigationUi.getClass();
                // v0 is a weak reference whose referent must still exist. Otherwise nothing is
                // saved or posted.
                if (((WeakReference) this.v0).get() != null) {
                    Bundle bundle = new Bundle();
                    String key = DownloadController.EXTRA_DICTIONARY_ID;
                    Dictionary.DictionaryId dictionaryId = (Dictionary.DictionaryId) this.v1;
                    bundle.putParcelable(key, dictionaryId);
                    ScreenType screenType = ScreenType.Dictionaries;
                    baseNavigationUi.controller.saveScreenData(screenType, bundle);
                    // new Handler() uses the calling thread's Looper. v2 must be a Fragment, and
                    // v1 is the same DictionaryId that was put in the bundle.
                    new Handler().post(new MultiTaskRunnable((androidx.fragment.app.Fragment) this.v2, dictionaryId));
                }
                return;
            }
            default: {
                Collection skus = (Collection) this.v0;
                Context context = (Context) this.v1;
                LicenseSource.Callback callback = (LicenseSource.Callback) this.v2;
                GooglePlayLicenseManager licenseManager = (GooglePlayLicenseManager) this.target;
                BillingService connection = licenseManager.billing;
                try {
                    // The verifier is built from the manager's known features and the requested
                    // SKUs. features must be a HashSet and v0 a Collection, or the casts fail.
                    LicenseVerifier verifier = new LicenseVerifier((HashSet) licenseManager.features, skus);
                    // The connection is ensured before the queries that follow use it.
                    licenseManager.ensureConnected(context);
                    ArrayList list = new ArrayList<>();
                    try {
                        // Features are loaded for arguments 1 and 2 in turn, and both results are
                        // combined before the emptiness check.
                        list.addAll(GooglePlayLicenseManager.loadFeatures(verifier, (GooglePlayBillingService) connection, 1));
                        list.addAll(GooglePlayLicenseManager.loadFeatures(verifier, (GooglePlayBillingService) connection, 2));
                        // Only when both loads return nothing is this turned into a
                        // NoFeaturesException.
                        if (list.isEmpty()) {
                            throw new NoFeaturesException();
                        }
                    } catch (BillingException e) {
                        callback.onResult(e, null);
                        e.printStackTrace();
                    }
                    // Purchased features for the same two arguments are appended to whatever was
                    // loaded.
                    list.addAll(licenseManager.queryPurchasedFeatures(verifier, (GooglePlayBillingService) connection, 1));
                    list.addAll(licenseManager.queryPurchasedFeatures(verifier, (GooglePlayBillingService) connection, 2));
                    // The callback gets a null error and every collected feature as one array.
                    // toArray with a zero-length array allocates one of the right size.
                    callback.onResult(null, (LicenseFeature[]) list.toArray(new LicenseFeature[0]));
                } catch (LicenseError e) {
                    // Any LicenseError reaches the callback with null features.
                    callback.onResult(e, null);
                }
                return;
            }
        }
    }
}
