/*
 * Abstract base for a range given by a final start and end.
 */
package span;

public abstract class Span {
    public final int start;
    public final int end;

    public Span(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
