/*
 * Declares the per-product operations a trial UI calls. They cover registering trial and sign-in
 * listeners, routing activity and permission results, starting a trial and asking whether one is
 * in progress.
 */
package trial.ui;

import app.async.CallbackForwarder;
import app.sync.SignInException;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.dictionary_manager.ProfileSyncCallback;

public interface TrialDelegate
{
    /**
     * The object added is the key that removal must later pass to find its adapter.
     */
    void addTrialListener( CallbackForwarder listener );

    void removeTrialListener( TrialListener listener );

    /**
     * Returns true when the result was consumed by the trial or sign-in flow.
     */
    boolean onActivityResult( Context context, Fragment fragment, int requestCode, int resultCode, Intent data );

    void startTrial( Context context, Fragment fragment, FeatureName feature );

    /**
     * The trial dialog's name of startTrial.
     */
    default void purchase( Context context, Fragment fragment, FeatureName feature )
    {
        startTrial( context, fragment, feature );
    }

    /**
     * True while a started trial is waiting for its result.
     */
    boolean isBusy();

    interface TrialListener
    {
        void onTrialUpdated();
    }

    interface SignInListener
    {
        void onSignedIn();
        void onSignInError( SignInException error );
    }

    /**
     * Returns true when the permission result was consumed.
     */
    boolean onRequestPermissionsResult( Context context, Fragment fragment, int requestCode, String[] permissions, int[] grantResults );

    void addSignInListener( ProfileSyncCallback listener );

    void removeSignInListener( SignInListener listener );

}
