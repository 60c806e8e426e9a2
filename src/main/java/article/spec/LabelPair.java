/*
 * Mutable title and value pair; the no-argument constructor starts both as empty strings.
 */
package article.spec;

public final class LabelPair {
    public String title;
    public String value;

    public LabelPair(){
        this.title = "";
        this.value = "";
    }

    // leaves both fields null
    public LabelPair(int ignored) {
    }
}
