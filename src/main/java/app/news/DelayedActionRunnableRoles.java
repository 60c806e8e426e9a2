/*
 * Runs one of two deferred actions, chosen by kind, on the target it was built with. Kind 4
 * updates a ContentLoadingProgressBar; kind 5 rechecks favourites for the article controller
 * reached through a FavoritesListener. Any other kind does nothing, because the switch has no
 * default. The target is cast only inside its case, so a target of the wrong type fails with a
 * ClassCastException when run, not when built.
 */
package app.news;
/*
 * Roles of DelayedActionRunnable that nothing in the program constructs or calls, moved aside
 * verbatim; left out of the build (README). Kind 4 is ContentLoadingProgressBar's own delayed
 * show (its private fields), kind 5 is the favourites refresh that ArticleControllerBase now
 * runs through FavoritesRunnable.
 */

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;
import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.ArticleHistory;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.article_manager.ArticleViewState;
import com.galmefen.article_manager.ViewFlags;
import com.galmefen.favorites_manager.FavoritesManager;
import common.Checks;

public final class DelayedActionRunnableRoles implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedActionRunnableRoles(final int number, final Object target) {
        this.kind = number;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                // f is cleared first. If g is not set, the current time goes into d and the bar
                // becomes visible; if g is set, only f changes.
                final ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) target;
                progressBar.f = false;
                if (!progressBar.g) {
                    progressBar.d = System.currentTimeMillis();
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                final ArticleControllerBase controller = ((ArticleControllerBase.FavoritesListener) target).controller;
                final FavoritesManager favorites = controller.favoritesManager;
                // Without a favourites manager nothing changes, not even hasFavorites.
                if (favorites != null) {
                    // The flag is refreshed before it is read, so the check below sees the
                    // manager's current answer.
                    controller.flags.hasFavorites = favorites.hasFavorites();
                    final ViewFlags viewFlags = controller.flags;
                    if (!viewFlags.hasFavorites) {
                        // The state is replaced by deleteArticle's result only when there are no
                        // favourites and mode is not set. A null history entry leaves
                        // favoriteState as it was.
                        if (!Checks.isSet(viewFlags.mode)) {
                            final ArticleViewState state = controller.viewState;
                            final ArticleHistory history = state.history;
                            final ArticleInfo articleInfo =
                                    history.getEntry(history.currentIndex);
                            if (articleInfo != null) {
                                state.favoriteState =
                                        favorites.deleteArticle(articleInfo);
                            }
                        }
                    }
                }
                break;
        }
    }
}
