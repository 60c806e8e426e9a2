package startup;

/**
 * Thrown by the application's start-up wiring when a manager the app needs cannot be created.
 */
public class InitializationException extends Exception {

    public InitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
