package app.errors;

/**
 * An error of reading or saving the application settings, reported to settings error listeners.
 */
public abstract class SettingsError extends Exception {

    public SettingsError(String message) {
        super(message);
    }

    public SettingsError(String message, Throwable cause) {
        super(message, cause);
    }
}
