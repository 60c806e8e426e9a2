/*
 * Runs one of several small deferred actions, chosen by the integer id given at construction. The
 * stored object is cast to the type that each case expects, so the caller must pair every id with
 * an object of the matching type or run() throws ClassCastException. Ids 0 to 4, 6 and 7 have
 * their own cases. Any other id, 5 included, reaches the default branch, which treats the object
 * as the quiz's JavaScript bridge.
 */
package app.async;

import android.widget.ProgressBar;

import androidx.core.widget.ContentLoadingProgressBar;

import app.search.ui.SearchFragment2;
import app.settings.ReaderSettingsView;
import com.galmefen.article_manager.ArticleSearchPresenter;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.quiz.QuizFragment;
import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.utils_slovoed.pdahpc.Catalog;
import com.galmefen.utils_slovoed.pdahpc.PDAHPCDataParser;
import core.ControllerHolder;
import pair.ViewState;
import com.galmefen.native_engine.SearchType;

public final class BackgroundTask implements Runnable {
    public final int id;
    public final Object object;

    public BackgroundTask(int i, Object obj) {
        this.id = i;
        this.object = obj;
    }

    @Override
    public final void run() {
        switch (id) {
            case 0: {
                Catalog catalog = CatalogHolder.catalog;
                // Locking on CatalogHolder.class lets only one thread fill the shared fields at a
                // time, and each field is loaded only while it is still null, so later runs reuse
                // what is already there.
                synchronized (CatalogHolder.class) {
                    if (CatalogHolder.catalog == null) {
                        CatalogHolder.catalog = PDAHPCDataParser.getCatalog(((ParagonDictionaryManager) object).mAppContext);
                    }
                    if (CatalogHolder.catalogData == null) {
                        CatalogHolder.catalogData = PDAHPCDataParser.loadStrings(((ParagonDictionaryManager) object).mAppContext);
                    }
                }
                return;
            }
            // Emits Boolean.TRUE through the manager's dictionaryStates stream by calling onNext.
            case 1:
                ((ParagonDictionaryManager.TrialListener) object).manager.dictionaryStates.onNext(Boolean.TRUE);
                return;
            case 2: {
                // Switches the search to did-you-mean, hides the popup, and then resets the
                // full-text-search tab selection to the first tab, index 0.
                SearchFragment2 item = (SearchFragment2) object;
                item.controller.setSearchType(SearchType.SEARCH_TYPE_DID_YOU_MEAN);
                item.onPopupHidden();
                item.selectedFtsTab = 0;
                return;
            }
            case 3: {
                // Jump to the end of the range and back to the previous position.
                ProgressBar seekBar = ((ReaderSettingsView) object).fontSizeSeekBar;
                // Each bar is touched only when its view reference is non-null.
                if (seekBar != null) {
                    int progress = seekBar.getProgress();
                    ((ReaderSettingsView) object).fontSizeSeekBar.setProgress((int) ((ApplicationSettings.MAX_TEXT_SIZE - ApplicationSettings.MIN_TEXT_SIZE) / ReaderSettingsView.TEXT_SIZE_STEP));
                    ((ReaderSettingsView) object).fontSizeSeekBar.setProgress(progress);
                }
                // The temporary zoom position is (1.0 - MIN_SCALE) / ZOOM_STEP, truncated to an
                // int. For example, with MIN_SCALE 0.5 and ZOOM_STEP 0.1 it would be 5, before the
                // saved progress is set again.
                ProgressBar seekBar2 = ((ReaderSettingsView) object).zoomSeekBar;
                if (seekBar2 != null) {
                    int progress = seekBar2.getProgress();
                    ((ReaderSettingsView) object).zoomSeekBar.setProgress((int) ((1.0f - ApplicationSettings.MIN_SCALE) / ReaderSettingsView.ZOOM_STEP));
                    ((ReaderSettingsView) object).zoomSeekBar.setProgress(progress);
                }
                return;
            }
            case 4:
                // The bar's own show(): the delayed post is queued at most once, 500 ms later.
                ((ContentLoadingProgressBar) object).show();
                return;
            case 6: {
                ArticleSearchPresenter item = (ArticleSearchPresenter) object;
                // Hides the share control by setting its state to gone.
                item.shareState = ViewState.gone;
                return;
            }
            case 7: {
                ArticleSearchPresenter.ArticleRefreshCallback item = (ArticleSearchPresenter.ArticleRefreshCallback) object;
                // Copies the controller's current navigation mode into the presenter's
                // enabledState.
                item.presenter.enabledState = item.presenter.controller.getNavMode();
                return;
            }
            default:
                // The JSON text is spliced unquoted into the javascript: URL as the function's
                // argument. It therefore runs as a JavaScript literal in the static
                // QuizFragment.webView.
                String data = ((QuizFragment.QuizJsInterface) object).fragment.quizManager.getStateJson();
                QuizFragment.webView.loadUrl("javascript:receiveDataFromParentApp(" + data + ")");
                return;
        }
    }
}
