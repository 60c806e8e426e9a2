package app.news;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.ArticleHistory;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.article_manager.ArticleSearchPresenter;
import com.galmefen.article_manager.ArticleViewState;
import com.galmefen.article_manager.ViewFlags;
import com.galmefen.dictionary_manager.DictionaryManagerImpl;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.favorites_manager.FavoritesManager;
import common.Checks;
import results.PurchaseResult;
import results.ResultItem;
import results.ResultType;
import app.search.ui.SearchFragment;
import pair.ViewState;

/**
 * Action posted with a delay. kind picks what runs and which type target must have.
 */
public final class DelayedActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedActionRunnable(final int number, final Object target) {
        this.kind = number;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Kind 0 ends a menu-started refresh by hiding the spinner and re-enabling the
                // toggle.
                final NewsListFragment fragment = (NewsListFragment) target;
                fragment.progressBar.setVisibility(View.GONE);
                NewsListFragment.setMenuItemEnabled(fragment.toggleItem, true);
                break;
            case 1:
                ((DictionaryManagerImpl) target).cancelRestore();
                final ResultItem.Builder builder =
                        new ResultItem.Builder(ResultType.ERROR);
                builder.errorType = PurchaseResult.TIMEOUT;
                final ResultItem notification = new ResultItem(builder);
                ((DictionaryManagerImpl) target).resultSubject.onNext(notification);
                break;
            case 2:
                ((ParagonDictionaryManager.PurchaseListener) target).manager.mIsDictionariesLicenseInit = true;
                ((ParagonDictionaryManager.PurchaseListener) target).manager.packStates.onNext(true);
                break;
            case 3:
                ((SearchFragment) target).onPopupHidden();
                break;
            case 4:
                final ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) target;
                // Kind 4 clears f. Unless g is set, it stores the current time in d and shows the
                // bar.
                progressBar.f = false;
                if (!progressBar.g) {
                    progressBar.d = System.currentTimeMillis();
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                final ArticleControllerBase controller = ((ArticleControllerBase.FavoritesListener) target).controller;
                final FavoritesManager favorites = controller.favoritesManager;
                // Without a favourites manager, nothing changes.
                if (favorites != null) {
                    controller.flags.hasFavorites = favorites.hasFavorites();
                    final ViewFlags viewFlags = controller.flags;
                    // When no favourites remain and no mode is set, the current history entry's
                    // favourite state is replaced with the result of deleteArticle. A null entry
                    // is skipped.
                    if (!viewFlags.hasFavorites) {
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
            // Any other kind sets the search presenter's forward state to gone.
            default:
                ((ArticleSearchPresenter) target).forwardState = ViewState.gone;
        }
    }
}
