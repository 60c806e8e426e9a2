package actions;

import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.ArticleItem;
import com.galmefen.article_manager.ArticleListState;

import java.util.List;

/**
 * Shows a list of articles on an article screen (kind 1: the results of a search in the article's
 * dictionaries, complete).
 */
public final class ArticleListAction implements Runnable {
    public final int kind;
    public final ArticleControllerBase controller;
    public final List<ArticleItem> items;

    public ArticleListAction(int kind, ArticleControllerBase controller, List<ArticleItem> items) {
        this.kind = kind;
        this.controller = controller;
        this.items = items;
    }

    @Override
    public void run() {
        controller.articleList = new ArticleListState(items, false);
    }
}
