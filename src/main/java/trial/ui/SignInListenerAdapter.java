package trial.ui;

import app.sync.SignInException;

import com.galmefen.dictionary_manager.ProfileSyncCallback;

import trial.core.TrialFeatureCore;

/**
 * Hands the trial core's sign-in events to a sign-in listener of the trial dialog
 * (DefaultTrialDelegate.addSignInListener): a failed sign-in or trial request is its sign-in
 * error.
 */
public final class SignInListenerAdapter implements TrialFeatureCore.SignInListener, TrialFeatureCore.ErrorListener {

    public final ProfileSyncCallback listener;

    public SignInListenerAdapter(ProfileSyncCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSignedIn() {
        listener.onSignedIn();
    }

    @Override
    public void onError(Exception error) {
        listener.onSignInError(error instanceof SignInException ? (SignInException) error : new SignInException());
    }
}
