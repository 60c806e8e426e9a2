package errors;

/**
 * The feature or its SKU is not known.
 */
public class FeatureNotFoundException extends LicenseError {

    public FeatureNotFoundException() {
        super("The feature or its SKU is not known.");
    }
}
