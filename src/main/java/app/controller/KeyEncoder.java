package app.controller;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Turns a user key into text that can stand in a file name (AppUtils.getPreferences names the
 * per-user preferences file with it): the key in UTF-8 percent-encoding.
 */
public final class KeyEncoder {

    public static final class EncodingException extends Exception {
        public EncodingException(Throwable cause) {
            super(cause);
        }
    }

    public static String toSafeKey(String key) throws EncodingException {
        try {
            return URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new EncodingException(e);
        }
    }
}
