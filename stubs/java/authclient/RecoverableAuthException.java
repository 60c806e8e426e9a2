package authclient;

import android.content.Intent;

/**
 * Stand-in for Google auth's recoverable error: the user must act (the intent) before a token is
 * given.
 */
public class RecoverableAuthException extends Exception {

    public final Intent intent;

    public RecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }
}
