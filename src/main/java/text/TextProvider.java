package text;

/**
 * A text that is resolved when it is shown (for example the localized name of a dictionary).
 */
public interface TextProvider {

    /**
     * Stands in where there is no text; its text is empty.
     */
    TextProvider EMPTY = () -> "";

    String getText();

    /**
     * The text, under the name other readers give getText.
     */
    default String get() {
        return getText();
    }

    /**
     * The text as the HTML that Html.fromHtml reads (the notification's description).
     */
    default String getHtml() {
        return getText();
    }
}
