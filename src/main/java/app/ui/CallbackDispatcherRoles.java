/*
 * Dispatches on kind. In accept, kind 4 makes a search direction controller's dictionary follow
 * the dictionary manager, and kind 10 turns a practice history entry into a JavaScript call that
 * swaps one button in the article web view. kind7 runs the target as an Action. initialize ignores
 * kind and returns whatever the target ValueSource obtains. Unmatched kinds in accept or kind7 do
 * nothing.
 */
package app.ui;
/*
 * Roles of CallbackDispatcher that nothing in the program constructs or calls, moved aside
 * verbatim; left out of the build (README). Kind 4 (a search direction controller) and kind 10
 * (the old practice article manager) need classes that stand nowhere in the program, and
 * initialize() serves a lazy holder that no code creates; CallbackDispatcher keeps the kinds the
 * app constructs.
 */

import android.webkit.WebView;
import io.reactivex.functions.Action;
import com.galmefen.article_manager.ArticleManager;
import com.galmefen.article_manager.HistoryEntry;
import com.galmefen.article_manager.PracticeArticleManager;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import app.search.ui.DictionaryChangeListener;
import app.search.ui.SearchController;
import app.search.ui.SearchDirectionController;
import app.search.ui.SearchPresenter;
import lazy.LazyHolder;
import sources.ValueSource;

import java.util.ArrayList;

public final class CallbackDispatcherRoles implements LazyHolder.Initializer {
    public final int kind;
    public final Object target;

    public CallbackDispatcherRoles(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void accept(Object obj) {
        switch (this.kind) {
            case 4: {
                SearchDirectionController directionController = (SearchDirectionController) this.target;
                // With no dictionaries the controller's selection is cleared with null; otherwise
                // a null selected direction leaves the selection as it was.
                if (directionController.dictionaryManager.hasNoDictionaries()) {
                    directionController.selectDictionary(null);
                } else {
                    DictionaryAndDirection direction = directionController.dictionaryManager.getSelectedDirection();
                    if (direction != null) {
                        directionController.selectDictionary(direction.getDictionary());
                        // getClass() here and on each listener only forces a NullPointerException
                        // for a null value; nothing else is done with them.
                        direction.getDirection().getClass();
                        SearchController searchController = directionController.controllerRef.get();
                        // Listeners are walked only when the held controller is a SearchPresenter;
                        // any other controller, or a null reference, skips them.
                        if (searchController instanceof SearchPresenter) {
                            for (DictionaryChangeListener listener : (ArrayList<DictionaryChangeListener>) ((SearchPresenter) searchController).listeners) {
                                listener.getClass();
                            }
                        }
                    }
                }
                return;
            }
            case 10: {
                HistoryEntry historyEntry = (HistoryEntry) obj;
                int mode = PracticeArticleManager.PRACTICE_MODE;
                ArticleManager articleManager = (PracticeArticleManager) this.target;
                articleManager.getClass();
                // A null entry, or one whose index is -1, leaves the web view unchanged.
                if (historyEntry != null) {
                    int index = historyEntry.index;
                    if (index != -1) {
                        int ordinal = historyEntry.item.ordinal();
                        WebView webView;
                        StringBuilder sb;
                        // Ordinal 0 shows the record button, 1 or 2 the stop button, and any other
                        // ordinal the play button; for example, index 5 with ordinal 2 loads
                        // javascript:showStopButton(5).
                        if (ordinal != 0) {
                            if (ordinal != 1 && ordinal != 2) {
                                webView = articleManager.findController.clearFind;
                                sb = new StringBuilder("javascript:showPlayButton(");
                            } else {
                                webView = articleManager.findController.clearFind;
                                sb = new StringBuilder("javascript:showStopButton(");
                            }
                        } else {
                            webView = articleManager.findController.clearFind;
                            sb = new StringBuilder("javascript:showRecordButton(");
                        }
                        webView.loadUrl(sb.append(index).append(")").toString());
                    }
                }
                return;
            }
        }
    }

    // kind 7: nothing constructs it; its target ran an action (rx.Action, missing)
    public void kind7() {
        switch (this.kind) {
            case 7: {
                ((Action) this.target).run();
                return;
            }
        }
    }

    @Override
    public Object initialize() {
        // Casts target whatever kind holds, so a holder built around anything other than a
        // ValueSource fails on first initialization.
        return ((ValueSource) this.target).obtain();
    }
}
