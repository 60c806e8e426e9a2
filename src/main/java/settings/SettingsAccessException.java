package settings;

/**
 * Thrown when the settings manager cannot be used: it has no storage or has been released.
 */
public class SettingsAccessException extends RuntimeException {

    public SettingsAccessException(String message) {
        super(message);
    }

    public SettingsAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
