package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The stored form of the Google account's id and token in the preferences (GoogleSignInManager):
 * written with encrypt, read back with decrypt.
 */
public final class StringCipher {

    private StringCipher() {
    }

    public static String encrypt(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decrypt(String stored) {
        return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
