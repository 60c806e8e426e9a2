package com.galmefen.article_manager;

/**
 * The article screen's header: its title and icon (a drawable id, 0 for none).
 */
public final class ArticleHeaderState {
    public String title;
    public int icon;
}
