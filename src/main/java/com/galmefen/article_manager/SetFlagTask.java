package com.galmefen.article_manager;

/**
 * Always clears the flag and keeps the current items.
 */
public final class SetFlagTask implements Runnable {
    public final ArticleControllerBase owner;
    public final boolean flag;

    public SetFlagTask(ArticleControllerBase articleControllerBase) {
        this.owner = articleControllerBase;
        this.flag = false;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ArticleControllerBase owner = this.owner;
        // Replaces the list state instead of mutating it, so holders of the previous state don't see
        // the change.
        owner.articleList = new ArticleListState(owner.articleList.items, flag);
    }
}
