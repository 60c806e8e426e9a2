package ranges;

/**
 * The words of the query that a search group's list was found for: the first character and the
 * number of characters. The share screen draws one pill over each group's range.
 */
public class TextRange {
    public int start;
    public int length;

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }
}
