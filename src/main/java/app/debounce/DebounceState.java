package app.debounce;

/**
 * The last value that went through a debounce and when it did.
 */
public final class DebounceState {
    public Object lastValue;
    public long lastTime;
}
