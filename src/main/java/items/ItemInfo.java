package items;

/**
 * What a purchase event told the dictionary manager's observers is about.
 */
public enum ItemInfo {
    UNDEFINED,
    UPDATE_PURCHASES,
    CONSUME,
}
