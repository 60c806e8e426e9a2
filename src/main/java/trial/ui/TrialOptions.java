/*
 * Collects trial configuration through manager callbacks. Each single-value callback fills a field
 * that starts as null and throws IllegalArgumentException if the field is already set, so each may
 * succeed only once. onTrialReady fills two sorted per-feature maps: titles as FeatureEntry
 * objects and durations as TimedFeature objects.
 */
package trial.ui;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.async.LicenseWaiter;

import com.galmefen.dictionary_manager.FeatureName;

import java.util.TreeMap;

import text.TextProvider;

public abstract class TrialOptions implements NorviVia.ManagerCallback {

    /**
     * Null until onStopped sets it to 100.
     */
    public Integer loaderBaseId = null;

    public final TreeMap<FeatureName, FeatureEntry> featureOptions =
            new TreeMap<>();

    public final TreeMap<FeatureName, TimedFeature> featureProlongations =
            new TreeMap<>();

    public final TreeMap featureSettings =
            new TreeMap<>();

    public Integer prolongationErrorMsgId = null;

    public NotificationOptions notificationOptions = null;

    public NorviVia.TrialTag purchaseInfoGetter = null;

    public static volatile boolean initialized;

    @Override
    public final void onStarted() {
        // A second call throws, so the error message resource id is set at most once.
        if (this.prolongationErrorMsgId != null) {
            throw new IllegalArgumentException(
                    "setMaxTrialProlongationCountExceededErrorMsg called twice");
        }
        // string resource id
        this.prolongationErrorMsgId = 2131821031;
    }

    @Override
    public final void onStopped() {
        if (this.loaderBaseId != null) {
            throw new IllegalArgumentException("setLoaderBaseId called twice");
        }
        this.loaderBaseId = 100;
    }

    /**
     * The title entry is added only on the first call for a feature, so later calls keep the first
     * title and its FeatureEntry index. A null duration registers no prolongation. Supplying a
     * duration twice for the same feature throws.
     */
    @Override
    public final void onTrialReady(@NonNull FeatureName feature,
                                   @NonNull final TextProvider featureTitle,
                                   int trialOptionId,
                                   @Nullable Long trialDuration) {
        if (!this.featureOptions.containsKey(feature)) {
            this.featureOptions.put(feature, new FeatureEntry(featureTitle));
        }
        if (trialDuration != null) {
            if (!this.featureProlongations.containsKey(feature)) {
                this.featureProlongations.put(feature,
                        new TimedFeature(trialOptionId, trialDuration)
                );
            } else {
                throw new IllegalArgumentException(
                        "addFeature called twice for SlovoedOptions with key "
                                + feature.toString());
            }
        }
    }

    @Override
    public final void onNotificationCreated(@NonNull Class activityType,
                                            @NonNull Bitmap largeIcon) {
        if (this.notificationOptions != null) {
            throw new IllegalArgumentException("setNotificationOptions called twice");
        }
        // The notification settings get the fixed ids from NotificationOptions; only the activity
        // and icon come from here.
        this.notificationOptions = new NotificationOptions(activityType, largeIcon);
    }

    @Override
    public final void onError(@NonNull LicenseWaiter purchaseInfoGetter) {
        // The getter can be set only once; a second call throws.
        if (this.purchaseInfoGetter != null) {
            throw new IllegalArgumentException("setPurchaseInfoGetter called twice");
        }
        this.purchaseInfoGetter = purchaseInfoGetter;
    }

}
