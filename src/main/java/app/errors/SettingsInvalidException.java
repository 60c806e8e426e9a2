package app.errors;

/**
 * Thrown when application settings hold a value out of its range.
 */
public class SettingsInvalidException extends SettingsError {

    public SettingsInvalidException(String message) {
        super(message);
    }

    public SettingsInvalidException(String message, Throwable cause) {
        super(message, cause);
    }
}
