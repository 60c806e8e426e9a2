package app.article.list2;

/**
 * What the share dialog of a list sends: the subject (also the shared text's header), the chooser
 * title, the footer and the colour of the subtitles.
 */
public final class ShareInfo {
    public String subject;
    public String chooserTitle;
    public String footer;
    public String color;
}
