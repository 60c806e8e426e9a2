package app.hint;

/**
 * Simple container class to incorporate pending hints
 */
public final class PendingHint {

    /**
     * Copied from the builder once and null if the builder never set it.
     */
    public final Runnable action;

    public PendingHint(Builder builder) {
        this.action = builder.action;
    }

    /**
     * Builder for {@link PendingHint}
     */
    public static final class Builder {
        public Runnable action;
    }
}
