package com.galmefen.article_manager;

/**
 * Mode values 1, 2 and 3 are set by ArticleTask and FindTask.
 */
public final class ViewFlags {
    public boolean enabled;
    public int mode;
    public boolean visible;
}
