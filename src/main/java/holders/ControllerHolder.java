package holders;

/**
 * The file helper that the dictionary manager hands to each dictionary file store and to the
 * file locator. In the shipped code one class does several such jobs, picked by the int it is
 * made with; the stores and the locator only keep it.
 */
public final class ControllerHolder {
    public final int kind;

    public ControllerHolder(int kind) {
        this.kind = kind;
    }
}
