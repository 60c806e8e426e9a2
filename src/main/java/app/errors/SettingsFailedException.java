package app.errors;

/**
 * Thrown when the application settings cannot be saved.
 */
public class SettingsFailedException extends SettingsError {

    public SettingsFailedException(String message) {
        super(message);
    }

    public SettingsFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
