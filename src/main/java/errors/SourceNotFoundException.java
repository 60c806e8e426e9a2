package errors;

/**
 * There is no default licence source.
 */
public class SourceNotFoundException extends LicenseError {

    public SourceNotFoundException() {
        super("There is no default licence source.");
    }
}
