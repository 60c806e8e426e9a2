/*
 * ArticleListPresenter whose createShareFormatter returns null, so openArticle passes null to
 * showArticleWithOptions. Filtering, menu flags and sharing are inherited unchanged.
 */
package app.article.list2;

import app.navigation.ArticleActions;
import com.galmefen.article_manager.ArticleRef;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.settings_manager.SettingsManager;
import dictionary.selection.SelectionObserverBase;
import navigation.NavigationBridge;

public final class HistoryPresenter extends ArticleListPresenter {
  public HistoryPresenter(
      HistoryModel model,
      ArticleActions actions,
      SettingsManager settingsManager,
      DownloadController downloadController,
      SelectionObserverBase selectionObserver,
      NavigationBridge navigation,
      Class cls) {
    super(
        model, actions, settingsManager, downloadController, selectionObserver, navigation, cls);
  }

  @Override
  public final ArticleRef createShareFormatter() {
    return null;
  }
}
