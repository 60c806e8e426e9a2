package app.session;

import app.value.ValueHolder;

/**
 * The signed-in user as the session provider (GoogleSignInManager.getUserData) hands it over:
 * user, also held as the ValueHolder's value; null while nobody is signed in.
 */
public class LoginInfo extends ValueHolder {

    public Object user;

    public LoginInfo() {
        super(0);
    }
}
