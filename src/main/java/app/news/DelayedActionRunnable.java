/*
 * Follow-up steps posted with a delay, each run doing the one branch that kind selects on its
 * target. NewsListFragment posts kind 0 3.5 seconds after a download tap, so the progress bar is
 * hidden and the menu item enabled again even if no refresh comes.
 */
package app.news;

import android.view.View;

import com.galmefen.article_manager.ArticleSearchPresenter;
import com.galmefen.dictionary_manager.DictionaryManagerImpl;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import results.PurchaseResult;
import results.ResultItem;
import results.ResultType;
import app.search.ui.SearchFragment;
import pair.ViewState;

/**
 * Action posted with a delay. kind picks what runs and which type target must have.
 * The kinds nothing in the program constructs are in DelayedActionRunnableRoles.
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
                final NewsListFragment fragment = (NewsListFragment) target;
                fragment.progressBar.setVisibility(View.GONE);
                NewsListFragment.setMenuItemEnabled(fragment.toggleItem, true);
                break;
            // Treats the delay as a restore timeout: the restore is cancelled first, then an ERROR
            // result with TIMEOUT goes to subscribers of resultSubject.
            case 1:
                ((DictionaryManagerImpl) target).cancelRestore();
                final ResultItem.Builder builder =
                        new ResultItem.Builder(ResultType.ERROR);
                builder.errorType = PurchaseResult.TIMEOUT;
                final ResultItem notification = new ResultItem(builder);
                ((DictionaryManagerImpl) target).resultSubject.onNext(notification);
                break;
            // The licence flag is set before true is emitted, so packStates observers already see
            // it set.
            case 2:
                ((ParagonDictionaryManager.PurchaseListener) target).manager.mIsDictionariesLicenseInit = true;
                ((ParagonDictionaryManager.PurchaseListener) target).manager.packStates.onNext(true);
                break;
            case 3:
                ((SearchFragment) target).onPopupHidden();
                break;
            // Any kind other than 0 to 3 sets an article search presenter's forward state to gone.
            default:
                ((ArticleSearchPresenter) target).forwardState = ViewState.gone;
        }
    }
}
