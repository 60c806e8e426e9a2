package results;

/**
 * How a restore of purchases ended. The restore screen picks its message by the order of these
 * values.
 */
public enum ResultType {
    ERROR,
    NO_PURCHASES_FOUND,
    NO_NEW_PURCHASES,
    RESTORE_PURCHASES_SUCCESSFULLY,
}
