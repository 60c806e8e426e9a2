/*
 * Adapts tracking item callbacks to a profile sync callback. A purchase change is forwarded
 * through onSignInError as a PurchaseInfo holding the trial's start and end times in milliseconds.
 * An error is forwarded as onSignedIn.
 */
package trial.ui;

import androidx.annotation.NonNull;

import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.dictionary_manager.ProfileSyncCallback;

import purchase.PurchaseInfo;

import tracking.Tracking;

import app.trial4.TrialItem;

public final class PurchaseUpdateListener implements Tracking.ItemListener<FeatureName> {
    @NonNull
    public final TrialDelegate.SignInListener callback;

    public PurchaseUpdateListener(@NonNull ProfileSyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onPurchaseChanged(TrialItem<FeatureName> feature) {
        this.callback.onSignInError(
                new PurchaseInfo(
                        feature.getStartTimeMillis(),
                        feature.getEndTimeMillis()
                )
        );
    }

    @Override
    public final void onError(Exception e) {
        this.callback.onSignedIn();
    }

}
