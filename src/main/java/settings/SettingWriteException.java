package settings;

/**
 * Thrown when a setting cannot be written to permanent storage.
 */
public class SettingWriteException extends RuntimeException {

    public SettingWriteException(String message) {
        super(message);
    }

    public SettingWriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
