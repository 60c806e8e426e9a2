package sources;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.license_manager_api.Purchase;
import com.galmefen.license_manager_api.SKU;
import com.galmefen.settings_manager.BaseSettingsManager;

import java.util.Collection;

import errors.LicenseError;
import errors.ResultException;
import io.reactivex.Observable;

/**
 * A place licences come from (a store, an account): it reports which features it sells or has
 * sold, buys and consumes them. LicenseManagerImpl keys its sources by {@link #getName()}, which
 * the SKUs of a source name.
 */
public interface LicenseSource {

    /**
     * Receives the outcome of an operation: an error, or the features as the source sees them.
     */
    interface Callback {
        void onResult(LicenseError error, LicenseFeature[] features);
    }

    String getName();

    /**
     * Gives the source the settings it may keep its state in.
     */
    void setSettingsManager(BaseSettingsManager settingsManager);

    /**
     * @return the activity results this source waits for, as request code and intent, or null.
     */
    Observable<Pair<Integer, Intent>> getActivityResults();

    /**
     * Reports the given features with what this source knows of them.
     */
    void updateFeatures(Context context, Collection<LicenseFeature> features, Callback callback);

    /**
     * Starts buying the SKU.
     *
     * @return the purchase when it completed at once, or null when its result comes later through
     * {@link #onPurchaseResult}.
     */
    Purchase purchase(FragmentActivity activity, SKU sku, String payload);

    /**
     * @return the purchase an activity result reports, or null when it reports none.
     */
    Purchase onPurchaseResult(int resultCode, Intent data) throws ResultException;

    void consume(Context context, Purchase purchase, Callback callback);
}
