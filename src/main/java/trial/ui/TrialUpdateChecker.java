/*
 * Checks the trial state once the user is signed in. For a signed-in user, the active-trial result
 * goes to the registered TrialChecker callbacks, and periodic updates are scheduled when a trial
 * is active and callbacks exist. Otherwise, a sign-in is requested and the whole check runs again
 * when it completes.
 */
package trial.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torvibex.tcplugins_ntfs_ro.trial.controller.online.alarm.UpdateServerReceiver;

import controller.ControllerHolder;

import signin.SignInHelper;

import app.trial4.TrialChecker;

public final class TrialUpdateChecker {

    public static boolean updatesEnabled = true;

    public static void checkAndUpdateServer(@NonNull final Context context) {
        final boolean signedIn = ControllerHolder.isSignedIn(context);
        if (signedIn) {
            final boolean hasActiveTrial = TrialChecker.hasActiveTrial(context);
            final TrialChecker.Callbacks callbacks = TrialChecker.callbacks;
            // The registered callbacks are cast to UpdateServerReceiver.TrialStateListener, so
            // callbacks of any other type throw ClassCastException.
            if (callbacks != null) {
                ((UpdateServerReceiver.TrialStateListener) callbacks)
                        .onTrialStateChecked(context, hasActiveTrial);
            }
            // Reads the static callbacks again, so updates are scheduled only while callbacks are
            // still registered.
            if (hasActiveTrial && TrialChecker.callbacks != null) {
                UpdateServerReceiver.scheduleUpdates(context, false);
            }
        } else {
            // retry once the sign-in completes
            SignInHelper.requestSignIn(context, new SignInHelper.Callback() {
                @Override
                public final void onSignedIn() {
                    // Removes itself before rerunning, so a later sign-in does not trigger this
                    // check twice. If the user is still not signed in, the rerun registers a new
                    // callback.
                    SignInHelper.removeCallback(context, this);
                    checkAndUpdateServer(context);
                }
            });
        }
    }

}
