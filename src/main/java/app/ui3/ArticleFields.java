package app.ui3;

/**
 * Plain holder of text values. Every field starts as null.
 */
public final class ArticleFields {
    public String colorText;
    public String descriptionText;
    public String footerText;
    public String headerText;
    public String linkText;
    public String titleText;
}
