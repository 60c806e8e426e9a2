/*
 * A plain holder for six text fields, with no behaviour.
 */
package app.ui3;

public final class ArticleFields {
    public String color;
    public String description;
    public String footer;
    public String header;
    public String link;
    public String title;
}
