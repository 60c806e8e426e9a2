package app.sync;

import exception.BaseException;

/**
 * A failed sign-in. When the failure concerns a known session, createdAt and expiresAt hold its
 * creation and expiry times in milliseconds; otherwise they stay null.
 */
public class SignInException extends BaseException {
    public Long createdAt;
    public Long expiresAt;

    public SignInException() {
    }
}
