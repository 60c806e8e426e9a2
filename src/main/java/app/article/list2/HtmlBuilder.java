/*
 * Builder contract whose withColor returns ArticleHtmlBuilder, so setup calls can be chained.
 */
package app.article.list2;

public interface HtmlBuilder {
    ArticleHtmlBuilder withColor(String highlightColor);
}
