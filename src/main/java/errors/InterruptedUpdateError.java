package errors;

/**
 * The update of the features was interrupted.
 */
public class InterruptedUpdateError extends LicenseError {

    public InterruptedUpdateError() {
        super("The update of the features was interrupted.");
    }
}
