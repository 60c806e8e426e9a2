package pair;

/**
 * Whether a toggle control is checked, unchecked, or not a toggle at all. The second part of an
 * {@link ObjectPair}.
 */
public enum CheckState {
    checked,
    unchecked,
    uncheckable
}
