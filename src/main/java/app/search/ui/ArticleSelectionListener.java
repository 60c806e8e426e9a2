/*
 * Callback for a tapped search result, given its list position and article info.
 */
package app.search.ui;

import com.galmefen.article_manager.ArticleInfo;

public interface ArticleSelectionListener extends SearchController.Listener {
    void onArticleSelected(int position, ArticleInfo info);
}
