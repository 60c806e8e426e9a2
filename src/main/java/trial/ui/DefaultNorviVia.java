package trial.ui;

import android.content.Context;

import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.dictionary_manager.ProductCallbackAdapter;

import java.util.TreeMap;

import trial.core.SignInTrialFeature;

/**
 * The trial manager that TrialFeatureCallbacks.DefaultCallbacks creates: NorviViaBase over the
 * trials the callbacks collected (TrialOptions.featureProlongations: per feature its trial length
 * in minutes and its product id).
 */
public final class DefaultNorviVia extends NorviViaBase {

    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public final TrialOptions options;

    public DefaultNorviVia(TrialOptions options) {
        super(options.featureProlongations, options.featureSettings);
        this.options = options;
    }

    /**
     * Whole days, rounded up, until the latest end of the feature's active trials; 0 without an
     * active trial.
     */
    @Override
    public int getRemainingDays(FeatureName feature) {
        long left = getRemainingTime(feature) - System.currentTimeMillis();
        return left > 0 ? (int) ((left + DAY_MILLIS - 1) / DAY_MILLIS) : 0;
    }

    /**
     * Whether the trial of that kind can be used for the feature: the kind is one this manager
     * has (getType), the feature's flag (setNotificationEnabled: its licence is enabled) is not
     * on, and one of its trials has not expired.
     */
    @Override
    public boolean isNotificationShown(FeatureName feature, int kind) {
        Boolean licensed = (Boolean) ((TreeMap) this.preferences.value).get(feature);
        return kind >= 0 && kind < getType() && !Boolean.TRUE.equals(licensed) && !isAllExpired(feature);
    }

    @Override
    public DefaultTrialDelegate createDelegate(Context context, int productType, ProductCallbackAdapter productCallbackAdapter) {
        // One trial core per product type, over this manager's trial states, sending its results
        // through the fragment host's pending results.
        return new DefaultTrialDelegate(new SignInTrialFeature(context.getApplicationContext(), productType, this.trialStore,
                new FragmentPendingIntentProvider(productCallbackAdapter), this.options));
    }
}
