/*
 * Records one history item in the database as a background action and links the matching article
 * to the row id the insert returns. The work runs under the manager's lock, which
 * ReplaceHistoryTask, ResetHistoryTask and RestoreHistoryTask also take, so these database changes
 * run one at a time.
 */
package app.article.list2;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.history_manager.BaseDBHistoryManager;

import java.util.Collections;
import io.reactivex.functions.Action;

public final class AddHistoryItemTask implements Action {
  public final BaseDBHistoryManager manager;
  public final BaseDBHistoryManager.HistoryItem item;
  public final ArticleInfo article;

  public AddHistoryItemTask(
      BaseDBHistoryManager baseDBHistoryManager,
      BaseDBHistoryManager.HistoryItem historyItem,
      ArticleInfo articleInfo) {
    this.manager = baseDBHistoryManager;
    this.item = historyItem;
    this.article = articleInfo;
  }

  @Override
  public final void run() {
    BaseDBHistoryManager baseDBHistoryManager = this.manager;
    BaseDBHistoryManager.HistoryItem historyItem = this.item;
    ArticleInfo articleInfo = this.article;
    synchronized (baseDBHistoryManager.lock) {
      BaseDBHistoryManager.HistoryDatabase database = baseDBHistoryManager.getDatabase();
      // A one-element list yields a one-element id array, so index 0 holds this item's id.
      Long[] insertItems = database.historyDao().insertItems(Collections.singletonList(historyItem));
      baseDBHistoryManager.prepareArticle(articleInfo);
      baseDBHistoryManager.setArticleId(articleInfo, insertItems[0]);
      baseDBHistoryManager.releaseDatabase(database);
    }
  }
}
