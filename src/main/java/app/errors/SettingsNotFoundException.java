package app.errors;

/**
 * Thrown when there are no application settings to work with.
 */
public class SettingsNotFoundException extends SettingsError {

    public SettingsNotFoundException(String message) {
        super(message);
    }

    public SettingsNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
