package authclient;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google sign-in's token service (GoogleAuthUtil over Play services), which can't be
 * had here: no Google account is signed in, so no token is given, and clearing a token has
 * nothing to clear.
 */
public final class GoogleAuthClient {

    private GoogleAuthClient() {
    }

    public static String fetchToken(Context context, Account account) throws IOException, RecoverableAuthException {
        throw new IOException("not signed in");
    }

    public static void storeToken(Context context, String token) {
    }
}
