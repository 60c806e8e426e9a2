package com.galmefen.user_core_manager;

/**
 * Entry point to user core data with listeners support
 */
public abstract class UserCoreManager {
    /**
     * Listener notified when the authentication token expires.
     */
    public interface TokenExpiryListener extends UserCoreListener {
        /**
         * Called when the authentication token expires.
         */
        void onTokenExpired();
    }
    /**
     * Listener to user management interface
     */
    public interface UserCoreListener {
    }
    /**
     * Login exception
     */
    public static final class LoginException extends Exception {
        /**
         * Result code about error
         */
        public final int resultCode;

        /**
         * @param resultCode result code about error
         */
        public LoginException(int resultCode) {
            // No message goes to the superclass, so getMessage returns null; resultCode carries
            // the error.
            this.resultCode = resultCode;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final String toString() {
            // Overridden so logs show the result code, as there is no message text.
            return "Login exception, result code: " + resultCode;
        }
    }
}
