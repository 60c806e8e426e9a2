/*
 * Manager-level listener called through onRefresh; extends the empty ArticleManagerListener base.
 */
package com.galmefen.article_manager;

public interface ArticleRefreshListener2 extends ArticleManager2.ArticleManagerListener {

    void onRefresh();
}
