package callbacks;

import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.ArticleInfo;

/**
 * The article controller's copy of the favourites' state; kind 5: whether the shown article is a
 * favourite and whether the favourites are locked.
 */
public final class FavoritesRunnable implements Runnable {
    public final int kind;
    public final ArticleControllerBase controller;

    public FavoritesRunnable(int kind, ArticleControllerBase controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void run() {
        ArticleInfo article = controller.viewState.history.getArticle(controller.viewState.history.currentIndex);
        controller.flags.favoritesLocked = controller.favoritesManager.isLocked();
        if (!controller.flags.favoritesLocked) {
            controller.viewState.inFavorites = article != null && controller.favoritesManager.isArticleAdded(article);
        }
    }
}
