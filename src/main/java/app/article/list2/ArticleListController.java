/*
 * Presenter that passes all of its dependencies to ArticleListPresenter unchanged and provides no
 * share formatter. flushPendingUpdates acts on the current dictionary selection, if there is one,
 * by clearing its dirty state and then refreshing its views.
 */
package app.article.list2;

import com.galmefen.article_manager.ArticleRef;

public final class ArticleListController extends app.article.list2.ArticleListPresenter {

    public ArticleListController(app.article.list2.HistoryModel historyModel, app.navigation.ArticleActions articleActions, com.galmefen.settings_manager.SettingsManager settingsManager, com.galmefen.dictionary_manager.DownloadController dictionaryManager, final dictionary.selection.SelectionObserverBase selectionObserver, navigation.NavigationBridge navigationBridge, Class viewClass) {
        super(historyModel, articleActions, settingsManager, dictionaryManager, selectionObserver, navigationBridge, viewClass);
    }

   @Override
    public final ArticleRef createShareFormatter() {
        return null;
    }

    @Override
    public final void flushPendingUpdates() {
        dictionary.selection.SelectionObserverBase observer = this.selectionObserver;
        if (observer != null) {
            // The cast requires the observer to be a DictionarySelectionListener. When its
            // currentSelection holds null, nothing is cleared or refreshed.
            dictionary.selection.DictionarySelectionState target = ((dictionary.selection.DictionarySelectionListener) observer).currentSelection.get();
            if (target != null) {
                target.clearDirty();
                target.refreshViews();
            }
        }
     }

}
