package app.auth;

import com.auth0.android.Auth0Exception;
import com.auth0.android.authentication.storage.SecureCredentialsManager;
import com.auth0.android.callback.Callback;
import com.auth0.android.result.Credentials;

import io.reactivex.SingleEmitter;

/**
 * Auth0's credentials callback: first holds the credentials manager, second the emitter that
 * gets the access token. The other roles R8 merged into this class are in LogDispatcherRoles.
 */
public final class LogDispatcher implements Callback {
    public Object first;
    public final Object second;

    public LogDispatcher(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void onSuccess(Object result) {
        // Credentials are saved in the credentials manager before the token reaches the callback.
        Credentials credentials = (Credentials) result;
        ((SecureCredentialsManager) first).saveCredentials(credentials);
        String token = credentials.getAccessToken();
        ((SingleEmitter) second).onSuccess(token);
    }

    @Override
    public void onFailure(Auth0Exception error) {
        ((SingleEmitter) second).onError(error);
    }
}
