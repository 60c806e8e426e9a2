package account;

import android.content.Context;

import google.auth.GoogleSignInManager;
import result.LoadResult;

/**
 * Loads the user signed in for the trials: the stored Google credentials
 * (GoogleSignInManager.getUserData), or null.
 */
public final class UserDataLoader {

    public final GoogleSignInManager signIn;

    public UserDataLoader(Integer signInRequestCode, Integer authorizationRequestCode) {
        this.signIn = new GoogleSignInManager(signInRequestCode, authorizationRequestCode);
    }

    public LoadResult load(Context context) {
        return new LoadResult(signIn.getUserData(context).userData);
    }
}
