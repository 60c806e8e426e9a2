package app.crypto;

/**
 * Reads a stored Google account id (DefaultTrialDelegate), in StringCipher's form.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static String decrypt(String stored) {
        return StringCipher.decrypt(stored);
    }
}
