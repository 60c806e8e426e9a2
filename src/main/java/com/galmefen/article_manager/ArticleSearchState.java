package com.galmefen.article_manager;

/**
 * Find in article: whether it is on, the text looked for, the result text shown and whether the
 * page has matches.
 */
public final class ArticleSearchState {
    public boolean active;
    public String text;
    public String result;
    public boolean hasMatches;
}
