package trial;

import android.os.Bundle;

import google.auth.SignInCallback;

/**
 * Replacement of the trial library's callback types: a sign-in's outcome is sent to its callback
 * as a result code (1 success, 0 failure) and a bundle of arguments.
 */
public final class TrialManager {

    private TrialManager() {
    }

    public interface CallbackBase {
        void send(int resultCode, Bundle arguments);
    }

    /**
     * The callback of a Google sign-in (GoogleSignInManager.callback).
     */
    public interface SignInListener extends CallbackBase, SignInCallback {
    }
}
