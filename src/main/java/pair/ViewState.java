package pair;

/**
 * How an action control is shown: enabled, shown but disabled, or not shown at all. The first
 * part of an {@link ObjectPair}.
 */
public enum ViewState {
    enabled,
    disabled,
    gone
}
