/*
 * Builds SignIn clients. b receives the context, looper, settings, options and both listeners.
 */
package app.signin2;

import android.content.Context;
import android.os.Looper;

/**
 * Builder of client objects for the SignIn API.
 */
public final class SignInClientBuilder extends X0.a_2.a_3 {

    @Override
    public final X0.a_2.f_2 b(Context context, Looper looper, Z0.c_2 clientSettings, Object apiOptions,
                              X0.e_2.b_2 connectedListener, X0.e_2.c_2 connectionFailedListener) {
        // The cast throws ClassCastException for any other options type.
        SignInApiOptions signInOptions = (SignInApiOptions) apiOptions;
        throw null;
    }
}
