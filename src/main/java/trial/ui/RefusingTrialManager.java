package trial.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.async.CallbackForwarder;
import app.sync.SignInException;

import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.dictionary_manager.ProductCallbackAdapter;
import com.galmefen.dictionary_manager.ProfileSyncCallback;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the trial manager (a NorviViaBase over the trial core library, trial.core, with
 * its Google sign-in and licence-server trial), which is not in this tree and can't be reached
 * here. It refuses: no trial is running, and a trial asked for through getDelegate's handler
 * ends in the sign-in error that the trial's Google sign-in gives here (no account is signed in),
 * so every dictionary stays as its licence leaves it. It sits in src/main/java, not stubs/java,
 * because NorviVia itself is not in the build yet and a stand-in must compile on its own.
 */
public final class RefusingTrialManager implements NorviVia {
    private final CopyOnWriteArrayList<StateListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public int getType() {
        // The manager family's type, as NorviViaBase gives it.
        return 1;
    }

    @Override
    public boolean isNotificationShown(FeatureName tag, int notificationId) {
        return false;
    }

    @Override
    public void setNotificationEnabled(Context context, FeatureName contentKey, boolean isEnabled) {
    }

    @Override
    public long getRemainingTime(FeatureName tag) {
        return 0L;
    }

    @Override
    public int getRemainingDays(FeatureName tag) {
        return 0;
    }

    @Override
    public void addListener(StateListener listener) {
        // Kept, but told nothing: the state never changes.
        listeners.add(listener);
    }

    @Override
    public void observe(Fragment fragment) {
    }

    @Override
    public boolean isAllExpired(FeatureName tag) {
        return false;
    }

    @Override
    public boolean isActive(FeatureName tag) {
        return false;
    }

    @Override
    public boolean isRemindRequired(FeatureName feature) {
        return false;
    }

    @Override
    public FeatureName getFeatureFromIntent(Intent intent) {
        return null;
    }

    @Override
    public TrialDelegate getDelegate(Context context, int productType, ProductCallbackAdapter productCallbackAdapter) {
        return new RefusingDelegate();
    }

    /**
     * The handler of one product type: never busy, consumes no result, and answers each trial
     * request with a sign-in error to its sign-in listeners.
     */
    public static final class RefusingDelegate implements TrialDelegate {
        private final CopyOnWriteArrayList<TrialListener> trialListeners = new CopyOnWriteArrayList<>();
        private final CopyOnWriteArrayList<SignInListener> signInListeners = new CopyOnWriteArrayList<>();

        @Override
        public void addTrialListener(CallbackForwarder listener) {
            trialListeners.addIfAbsent(listener);
        }

        @Override
        public void removeTrialListener(TrialListener listener) {
            trialListeners.remove(listener);
        }

        @Override
        public boolean onActivityResult(Context context, Fragment fragment, int requestCode, int resultCode, Intent data) {
            return false;
        }

        @Override
        public void startTrial(Context context, Fragment fragment, FeatureName feature) {
            for (SignInListener listener : signInListeners) {
                listener.onSignInError(new SignInException());
            }
        }

        @Override
        public boolean isBusy() {
            return false;
        }

        @Override
        public boolean onRequestPermissionsResult(Context context, Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
            return false;
        }

        @Override
        public void addSignInListener(ProfileSyncCallback listener) {
            signInListeners.addIfAbsent(listener);
        }

        @Override
        public void removeSignInListener(SignInListener listener) {
            signInListeners.remove(listener);
        }
    }

    @Override
    public void onResume(Activity activity) {
    }
}
