package settings;

/**
 * Thrown when a stored setting cannot be read back.
 */
public class SettingReadException extends RuntimeException {

    public SettingReadException(String message) {
        super(message);
    }

    public SettingReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
