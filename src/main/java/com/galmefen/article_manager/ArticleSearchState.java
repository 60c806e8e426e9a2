package com.galmefen.article_manager;

/**
 * Find in article: whether it is on, the text looked for, the count text shown ("3/5") and whether
 * the matches can be stepped through.
 */
public final class ArticleSearchState {
    public boolean active;
    public String text;
    public String countText;
    public boolean canNavigate;
}
