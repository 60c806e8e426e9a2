package androidx.room;

/**
 * Stands in for room-rxjava2's EmptyResultSetException (the artifact is not on Maven Central):
 * what a Room Single query emits when its query returns no row.
 */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
