/*
 * Runs one of several small deferred tasks chosen by kind, each acting on target cast to the type
 * that kind expects. The tasks flip a boolean subject, mark the user-core license as initialised,
 * hide a progress bar, empty an article list, or refresh the find-in-article match counter. Others
 * open the dictionary list when the token has expired or refresh a search presenter's dictionary
 * list, and kind 6 does nothing.
 */
package app.ui;

import androidx.core.widget.ContentLoadingProgressBar;

import app.auth.SnackbarState;

import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.ArticleListState;
import com.galmefen.article_manager.ArticleSearchPresenter;
import com.galmefen.article_manager.ArticleSearchState;
import com.galmefen.article_manager.ArticleView;
import com.galmefen.article_manager.BaseArticleActivity;
import com.galmefen.article_manager.FindCallbacks;
import com.galmefen.article_manager.FindController;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.navigation_manager.NavigationController;
import io.reactivex.subjects.BehaviorSubject;

final public class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
            {
                BehaviorSubject<Boolean> boolState = ((NavigationController) target).boolState;
                Boolean current = boolState.getValue();
                // Emits the negation of the current value, so subscribers see the flag toggle.
                boolState.onNext(!current);
                return;
            }
            case 1:
                ((ParagonDictionaryManager.LicenseStateListener) target).dictionaryManager.mIsUserCoreLicenseInit = true;
                return;
            case 2:
            {
                ContentLoadingProgressBar bar = (ContentLoadingProgressBar) target;
                // The bar's own hide(): it stays visible for at least 500 ms once shown.
                bar.hide();
                return;
            }
            case 3:
            {
                ArticleControllerBase controller = (ArticleControllerBase) target;
                // Replaces the list with the EMPTY constant rather than clearing it in place.
                controller.articleList = ArticleListState.EMPTY;
                return;
            }
            case 4:
            {
                ArticleControllerBase.ControllerListener listener = (ArticleControllerBase.ControllerListener) target;
                ArticleControllerBase controller = listener.controller;
                ArticleSearchState searchState = controller.searchState;
                // The counter is reset first, so when there are no find callbacks the text stays
                // empty and navigation stays off.
                searchState.countText = "";
                searchState.canNavigate = false;
                FindCallbacks findCallbacks = controller.findCallbacks;
                if (findCallbacks != null) {
                    FindController findState = (FindController) findCallbacks;
                    int count = findState.matchCount;
                    ArticleSearchState searchState2 = controller.searchState;
                    // A negative count gives an empty text and zero gives 0/0; otherwise the text
                    // is the one-based active match over the total, so activeMatch 2 with
                    // matchCount 5 reads 3/5.
                    String cntString = count >= 0 ? (count == 0 ? "0/0" : findState.activeMatch + 1 + "/" + findState.matchCount) : "";
                    searchState2.countText = cntString;
                    findState = (FindController) controller.findCallbacks;
                    // Stepping between matches is allowed only when find is not active and at
                    // least one match exists.
                    boolean isValidState = !findState.active && findState.matchCount > 0;
                    controller.searchState.canNavigate = isValidState;
                }
                return;
            }
            case 5:
            {
                BaseArticleActivity activity = (BaseArticleActivity) target;
                // The flag is cleared only once a presenter exists, so if none is attached yet it
                // stays set for a later run.
                if (SnackbarState.tokenExpired) {
                    ArticleView view = activity.presenter;
                    if (view != null) {
                        SnackbarState.tokenExpired = false;
                        DownloadController manager = ((ArticleControllerBase) view).downloadController;
                        // A missing download controller still consumes the flag without opening
                        // the list.
                        if (manager != null) manager.openDictionaryList(activity, null);
                    }
                }

                return;
            }
            case 6:
            {
                return;
            }
            default:
                ArticleSearchPresenter presenter = (ArticleSearchPresenter) target;
                presenter.updateDictionaryList();
        }
    }
}
