package loaders;

import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.ArticleInfo;

/**
 * Applies an article the engine has rendered to its controller: the article's state, then its
 * HTML to the controller's articleResults, which the article screen shows.
 */
public final class ArticleLoadedRunnable implements Runnable {
    public final ArticleControllerBase controller;
    public final ArticleInfo article;
    public final String html;
    public final int kind;

    public ArticleLoadedRunnable(ArticleControllerBase controller, ArticleInfo article, String html, int kind) {
        this.controller = controller;
        this.article = article;
        this.html = html;
        this.kind = kind;
    }

    @Override
    public void run() {
        controller.updateArticleState(article, article != null ? article.articleKey : null);
        // An empty page means the engine has no such article (its dictionary is not there).
        controller.viewState.error = (html == null || html.isEmpty()) ? "no article" : null;
        if (html != null) {
            controller.articleResults.onNext(html);
        }
    }
}
