package settings;

/**
 * Thrown when a stored setting is not of the type of the default value asked with.
 */
public class SettingTypeException extends RuntimeException {

    public SettingTypeException(String message) {
        super(message);
    }

    public SettingTypeException(String message, Throwable cause) {
        super(message, cause);
    }
}
