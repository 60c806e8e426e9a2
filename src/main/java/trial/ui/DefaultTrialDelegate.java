/*
 * Connects a fragment's callbacks to the single trial-feature core held in norviVia. It installs
 * and removes adapters for trial and sign-in listeners on that core, starts trials, and sends
 * activity results back into the core. Those results come from the Google sign-in and
 * authorization flows and from the trial callback PendingIntent. The two listener maps keep the
 * adapter made for each caller's listener, so removal can find the exact adapter installed on the
 * core. Adding either kind of listener attaches the executor callback; removing one kind detaches
 * it when the other kind's core slot is empty. startTrial either authorizes at once with a live
 * saved token or sends a callback intent whose result comes back through onActivityResult with
 * requestCode equal to core.requestCode.
 */
package trial.ui;

import app.async.CallbackForwarder;
import app.crypto.CryptoUtils;
import logging.LogHelper;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import app.trial2.TrialStartPolicy;
import app.trial4.TrialItem;
import app.trial4.TrialType;
import app.value.ValueHolder;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.dictionary_manager.ProfileSyncCallback;

import exception.AuthException;
import exception.BaseException;
import exception.EmptyException;
import exception.UnknownException;

import google.auth.GoogleCredentials;
import google.auth.GoogleSignInManager;
import google.auth.SignInCallback;
import google.auth.UserData;

import trial.core.SignInTrialFeature;
import trial.core.TrialFeatureCore;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class DefaultTrialDelegate implements TrialDelegate
{
	/**
	 * The core that every method reads and writes. The constructor accepts a SignInTrialFeature,
	 * so the later casts of this field to SignInTrialFeature match what this constructor stores.
	 */
	public final TrialFeatureCore<? extends UserData, FeatureName> norviVia;
    /**
     * Maps each caller's trial listener to the ActionHandler made for it; removeTrialListener
     * looks up by the same key, so only the object passed to addTrialListener can remove its
     * adapter.
     */
    public final HashMap trialListeners = new HashMap<>();
    /**
     * Maps each caller's sign-in listener to its SignInListenerAdapter, used the same way as
     * trialListeners.
     */
    public final HashMap signInListeners = new HashMap<>();

    public DefaultTrialDelegate( SignInTrialFeature norviVia )
    {
        this.norviVia = norviVia;
    }

    @Override
    public void addTrialListener( CallbackForwarder listener )
    {
        // A listener already present is ignored, so repeated adds create no second adapter.
        if ( !trialListeners.containsKey( listener ) )
        {
            final ActionHandler actionHandler = new ActionHandler( listener );
            trialListeners.put( listener, actionHandler );
            // The core has a single trial listener slot, so the newest adapter replaces any
            // earlier one; older adapters stay in the map but no longer receive callbacks.
            norviVia.trialListener = actionHandler;
            // Attaches the core's executor listener so that executor results reach the installed
            // listeners.
            norviVia.trialExecutor.setCallback( norviVia.executorListener );
        }
    }

    @Override
    public void removeTrialListener( TrialListener listener )
    {
        final TrialFeatureCore.TrialCallback actionHandler = (TrialFeatureCore.TrialCallback) trialListeners.get( listener );
        if ( actionHandler != null )
        {
            // The slot is cleared only if this adapter is still the installed one, so removing an
            // older listener leaves a newer one in place.
            if ( actionHandler == norviVia.trialListener )
            {
                norviVia.trialListener = null;
            }
            // The executor callback is detached when no sign-in error listener is registered on
            // the core either.
            if ( norviVia.errorListener == null )
            {
                norviVia.trialExecutor.setCallback( null );
            }
            trialListeners.remove( listener );
        }
    }

    @Override
    public boolean onActivityResult( Context context, Fragment fragment, int requestCode, int resultCode, Intent data )
    {
        // True when requestCode matched one of the sign-in manager's codes; the trial-bundle
        // branch further down runs only when this stays false.
        boolean handled;
        TrialFeatureCore<? extends UserData, FeatureName> core = norviVia;
        GoogleSignInManager signInManager = (GoogleSignInManager) core.signInRequest;
        // The request code is boxed and compared with equals, so a null signInRequestCode on the
        // manager never matches.
        if ( Integer.valueOf( requestCode ).equals( signInManager.signInRequestCode ) )
        {
            Context fragmentContext = fragment.getContext();
            String msg;

            if ( data != null )
            {
                GoogleSignInResult result;
                if ( !data.hasExtra( "googleSignInStatus" ) && !data.hasExtra( "googleSignInAccount" ) )
                {
                    result = null;
                }
                else
                {
                    // A present account forces RESULT_SUCCESS, whatever the status extra holds;
                    // the status extra decides only when there is no account.
                    GoogleSignInAccount signInAccount = (GoogleSignInAccount) data.getParcelableExtra( "googleSignInAccount" );
                    Status extraStatus = (Status) data.getParcelableExtra( "googleSignInStatus" );
                    Status status = signInAccount != null ? Status.RESULT_SUCCESS : extraStatus;
                    result = new GoogleSignInResult(signInAccount, status);
                }

                // Status codes of zero or below are treated as success, which covers the Play
                // services SUCCESS (0) and SUCCESS_CACHE (-1) codes.
                if ( result.getStatus().getStatusCode() <= 0 )
                {
                    GoogleSignInAccount account = result.getSignInAccount();
                    if ( account != null )
                    {
                        String email = account.getEmail();
                        // The email becomes both the account name (type "com.google") and userId;
                        // a null email leaves both null, so the check further down reports a
                        // failure.
                        signInManager.account = email == null ? null : new Account( email, "com.google" );
                        signInManager.userId = email;
                    }

                    String user;
                    try
                    {
                        // Reads the previously stored id from default shared preferences and
                        // decrypts it. Any exception while reading or decrypting is logged and
                        // yields null instead of aborting sign-in.
                        if ( fragmentContext != null )
                        {
                            user = PreferenceManager.getDefaultSharedPreferences( fragmentContext )
                                    .getString( "google_id_e", null );
                            if ( user != null )
                            {
                                user = CryptoUtils.decrypt( user );
                            }
                        }
                        else
                        {
                            user = null;
                        }
                    }
                    catch ( Exception e )
                    {
                        LogHelper.error( "--- failed to load google id from prefs", e );
                        user = null;
                    }

                    String token = GoogleSignInManager.getSavedToken( fragmentContext );
                    // Runs when the new user differs from the stored one or is empty. For example,
                    // a stored "a" and a new "b" hand any saved token to SaveTokenTask on its own
                    // thread and then store null credentials.
                    if ( !TextUtils.equals( signInManager.userId, user ) || TextUtils.isEmpty( signInManager.userId ) )
                    {
                        if ( !TextUtils.isEmpty( token ) )
                        {
                            (new Thread( new GoogleSignInManager.SaveTokenTask( fragmentContext, token ) )).start();
                        }

                        GoogleSignInManager.saveGoogleCredentials( fragmentContext, null, null );
                    }

                    // UserDataTask starts only when both account and userId are set; a null msg
                    // means no error callback is sent from this branch.
                    if ( signInManager.account != null && !TextUtils.isEmpty( signInManager.userId ) )
                    {
                        signInManager.new UserDataTask( fragmentContext ).execute( new Void[0] );
                        msg = null;
                    }
                    else
                    {
                        msg = "Failed to get account and email from GoogleSignInResult";
                    }
                }
                else
                {
                    msg = "Auth failed with status: " + result.getStatus();
                }
            }
            else
            {
                msg = "Failed to get data from Intent";
            }

            // On any error the callback is taken and cleared before the manager's account, userId
            // and credentials are reset, so it fires at most once. It receives result code 0 with
            // the AuthException under the same exception key that the trial-bundle branch reads.
            if ( msg != null )
            {
                AuthException exception = new AuthException( msg );
                SignInCallback callback = signInManager.callback;
                signInManager.callback = null;
                signInManager.account = null;
                signInManager.userId = null;
                signInManager.credentials = null;
                if ( callback != null )
                {
                    TrialFeatureCore.ResultCallback resultCallback = (TrialFeatureCore.SignInResultHandler) callback;
                    Bundle out = new Bundle( 2 );
                    out.putSerializable( "com.galmefen.trial_manager.CB_SIGNIN_EXCEPTION_ARG", exception );
                    resultCallback.onResult( 0, out );
                }
            }
            // The sign-in request is consumed even when it failed, which keeps it out of the
            // trial-bundle branch.
            handled = true;
        }
        else if ( !Integer.valueOf( requestCode ).equals( signInManager.authorizationRequestCode ) )
        {
            handled = false;
        }
        else
        {
            // An authorization result reloads user data whatever its resultCode, but only when an
            // account is already known.
            if ( signInManager.account != null )
            {
                Context fragmentContext = fragment.getContext();
                signInManager.new UserDataTask( fragmentContext ).execute( new Void[0] );
            }
            handled = true;
        }

        // Results for other request codes are handled only if they carry the trial callback
        // bundle.
        if ( data != null && !handled )
        {
            Bundle bundle = data.getBundleExtra( "com.galmefen.trial_manager.CB_TRIAL_BUNDLE_ARG" );
            if ( bundle != null )
            {
                Serializable o = bundle.getSerializable( "com.galmefen.trial_manager.CB_ENTITY_ARG" );
                FeatureName feature = o instanceof FeatureName ? (FeatureName) o : null;
                // core.requestCode is the code startTrial uses for its fragment PendingIntent, so
                // this branch handles that callback.
                if ( requestCode == core.requestCode )
                {
                    o = bundle.getSerializable( "com.galmefen.trial_manager.CB_USERDATA_ARG" );
                    GoogleCredentials userData = o instanceof GoogleCredentials ? (GoogleCredentials) o : null;
                    // tokenLive stays null when the key is absent, so such a bundle skips the
                    // resultCode 1 check and can only match the resultCode 0 case.
                    Boolean tokenLive = bundle.containsKey( "com.galmefen.trial_manager.CB_IS_TOKEN_LIVE_ARG" ) ? Boolean.valueOf( bundle.getBoolean( "com.galmefen.trial_manager.CB_IS_TOKEN_LIVE_ARG" ) ) : null;
                    o = bundle.getSerializable( "com.galmefen.trial_manager.CB_SIGNIN_EXCEPTION_ARG" );
                    BaseException exception = o instanceof BaseException ? (BaseException) o : null;
                    // Authorizes only with credentials holding a non-empty token that is marked
                    // live; any other resultCode 1 result goes to SignInErrorHandler. startTrial
                    // always sends false for token-live, so its own callback takes the handler
                    // path.
                    if ( resultCode == 1 && feature != null && tokenLive != null )
                    {
                        boolean isTokenLive = tokenLive.booleanValue();
                        if ( userData != null && !TextUtils.isEmpty( userData.token ) && isTokenLive )
                        {
                            core.authorize( context, userData, feature );
                            return true;
                        }

                        new EmptyException();
                        TrialFeatureCore.SignInErrorHandler.handle( context, (SignInTrialFeature) core, fragment, feature );
                        return true;
                    }

                    // A failure result carrying an exception is also sent to SignInErrorHandler.
                    if ( resultCode == 0 && feature != null && exception != null )
                    {
                        TrialFeatureCore.SignInErrorHandler.handle( context, (SignInTrialFeature) core, fragment, feature );
                        return true;
                    }
                }
                else
                {
                    // Only the core's sign-in request code is handled from here on; any other code
                    // with a trial bundle is not consumed.
                    if ( requestCode != core.signInRequestCode )
                    {
                        return false;
                    }

                    o = bundle.getSerializable( "com.galmefen.trial_manager.CB_USERDATA_ARG" );
                    GoogleCredentials userCredentials = o instanceof GoogleCredentials ? (GoogleCredentials) o : null;
                    o = bundle.getSerializable( "com.galmefen.trial_manager.CB_SIGNIN_EXCEPTION_ARG" );
                    BaseException exception = o instanceof BaseException ? (BaseException) o : null;
                    // On success the received token is used to authorize. Without a token the busy
                    // flag is cleared and an UnknownException goes to the error listener, if one
                    // is set.
                    if ( resultCode == 1 && feature != null )
                    {
                        if ( userCredentials != null && !TextUtils.isEmpty( userCredentials.token ) )
                        {
                            core.authorize( context, userCredentials, feature );
                            return true;
                        }

                        UnknownException error = new UnknownException();
                        SignInTrialFeature signInFeature = (SignInTrialFeature) core;
                        signInFeature.setBusy( false );
                        TrialFeatureCore.ErrorListener listener = signInFeature.errorListener;
                        if ( listener != null )
                        {
                            listener.onError( error );
                        }
                        return true;
                    }

                    // On failure with an exception the busy flag is cleared and that exception is
                    // forwarded to the error listener.
                    if ( resultCode == 0 && feature != null && exception != null )
                    {
                        core.setBusy( false );
                        TrialFeatureCore.ErrorListener listener = ((SignInTrialFeature) core).errorListener;
                        if ( listener != null )
                        {
                            listener.onError( exception );
                        }
                        return true;
                    }
                }

                // A bundle that matched none of the cases is reported as not handled.
                return false;
            }
        }

        // Reached when data is null or carries no trial bundle.
        return handled;
    }

    @Override
    public void startTrial( Context context, Fragment fragment, FeatureName feature )
    {
        TrialFeatureCore<? extends UserData, FeatureName> core = norviVia;
        Context appContext = context.getApplicationContext();
        // Looks up the cached state for the core's session key; without a cached state or trial
        // item the method does nothing and leaves the busy flag unset.
        FeatureStateTracker tracker = (FeatureStateTracker) core.stateTracker;
        Map states = (Map) tracker.cachedStates.get( core.sessionKey );
        FeatureStateTracker.FeatureState state;
        TrialItem trial;
        if ( states != null && ( state = (FeatureStateTracker.FeatureState) states.get( feature ) ) != null )
        {
            trial = state.feature;
        }
        else
        {
            trial = null;
        }

        if ( trial != null )
        {
            TrialType<FeatureName> trialType = core.trialExecutor.trialType;
            // A trial item of a different TrialType than the executor's is rejected with
            // IllegalArgumentException.
            if ( !trial.trialType.equals( trialType ) )
            {
                throw new IllegalArgumentException( "trial item type does not match trial executor type" );
            }

            boolean active = trial.isActive();
            TrialStartPolicy.Mode mode = active ? TrialStartPolicy.Mode.CONTINUE : TrialStartPolicy.Mode.START_NEW;
            GoogleSignInManager signInManager = (GoogleSignInManager) core.signInRequest;
            GoogleCredentials credentials = (GoogleCredentials) (UserData) signInManager.getUserData( appContext ).value;
            // Authorizes at once only when the trial is already active and the saved credentials
            // carry a non-empty token; a new trial always goes through the PendingIntent.
            if ( ( credentials != null ? !TextUtils.isEmpty( credentials.token ) : false ) && mode == TrialStartPolicy.Mode.CONTINUE )
            {
                core.authorize( appContext, credentials, feature );
            }
            else
            {
                // The provider returns null when the fragment has no tag or activity; the early
                // return then leaves the busy flag unset.
                PendingIntent pendingIntent = ((NorviViaBase.FragmentPendingIntentProvider) core.pendingIntentFactory).createPendingIntent(
						core.requestCode, fragment );
                if ( pendingIntent == null )
                {
                    return;
                }

                ValueHolder userData = signInManager.getUserData( appContext );
                // The bundle carries the user data, a token-live flag of false and the feature. It
                // is sent with code 1, which the pending result delivers as resultCode 1 to
                // onActivityResult under core.requestCode.
                Bundle bundle = new Bundle( 3 );
                bundle.putSerializable( "com.galmefen.trial_manager.CB_USERDATA_ARG", (UserData) userData.value );
                bundle.putBoolean( "com.galmefen.trial_manager.CB_IS_TOKEN_LIVE_ARG", false );
                try
                {
                    Intent callbackIntent = new Intent( "com.galmefen.trial_manager.CB_ACTION_UpdateTokenCallback" );
                    bundle.putSerializable( "com.galmefen.trial_manager.CB_ENTITY_ARG", feature );
                    callbackIntent.putExtra( "com.galmefen.trial_manager.CB_TRIAL_BUNDLE_ARG", bundle );
                    pendingIntent.send( appContext, 1, callbackIntent );
                }
                catch ( Exception e )
                {
                }
            }

            // Set after either path; isBusy reports it, and the error branches of onActivityResult
            // clear it.
            core.setBusy( true );
        }
    }

    @Override
    public boolean isBusy()
    {
        // Reports the core's shared busy flag, so every delegate built on the same core gives the
        // same answer.
        return norviVia.busy.get();
    }

    @Override
    public boolean onRequestPermissionsResult( Context context, Fragment fragment, int requestCode, String[] permissions, int[] grantResults )
    {
        // Permission results are never consumed here.
        return false;
    }

    @Override
    public void addSignInListener( ProfileSyncCallback listener )
    {
        // Duplicate adds are ignored, as in addTrialListener.
        if ( !signInListeners.containsKey( listener ) )
        {
            SignInListenerAdapter callbackAdapter = new SignInListenerAdapter( listener );
            signInListeners.put( listener, callbackAdapter );

            SignInTrialFeature feature = (SignInTrialFeature)norviVia;
            // One adapter fills both the sign-in listener holder and the error listener slot,
            // replacing any earlier adapter in each.
            feature.signInListenerHolder.listener = callbackAdapter;
            feature.errorListener = callbackAdapter;
            feature.trialExecutor.setCallback( feature.executorListener );
        }
    }

    @Override
    public void removeSignInListener( SignInListener listener )
    {
        TrialFeatureCore.ErrorListener callbackAdapter = (TrialFeatureCore.ErrorListener) signInListeners.get( listener );
        if ( callbackAdapter != null )
        {
            SignInTrialFeature feature = (SignInTrialFeature)norviVia;
            SignInTrialFeature.ListenerHolder holder = feature.signInListenerHolder;

            // Each slot is cleared only if it still holds this adapter, compared by identity.
            if ( holder.listener == callbackAdapter )
            {
                holder.listener = null;
            }

            if ( callbackAdapter == feature.errorListener )
            {
                feature.errorListener = null;
            }

            // The executor callback is detached when no trial listener is installed either.
            if ( feature.trialListener == null )
            {
                feature.trialExecutor.setCallback( null );
            }
            signInListeners.remove( listener );
        }
    }

}
