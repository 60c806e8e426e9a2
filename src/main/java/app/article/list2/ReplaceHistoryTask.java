/*
 * Background action that deletes a set of history rows and then passes each given article to
 * prepareArticle. Everything runs under the manager's lock within one database acquire and
 * release.
 */
package app.article.list2;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.history_manager.BaseDBHistoryManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import io.reactivex.functions.Action;

public final class ReplaceHistoryTask implements Action {
  public final BaseDBHistoryManager manager;
  public final List items;
  public final List articles;

  /**
   * items must be a LinkedList, because run casts it for deleteItems.
   */
  public ReplaceHistoryTask(BaseDBHistoryManager manager, LinkedList items, ArrayList articles) {
    this.manager = manager;
    this.items = items;
    this.articles = articles;
  }

  @Override
  public final void run() {
    BaseDBHistoryManager baseDBHistoryManager = manager;
    List list = items;
    List list2 = articles;
    synchronized (baseDBHistoryManager.lock) {
      BaseDBHistoryManager.HistoryDatabase database = baseDBHistoryManager.getDatabase();
      database.historyDao().deleteItems((LinkedList) list);
      // Articles are prepared only after the delete, in list order.
      Iterator it = list2.iterator();
      while (it.hasNext()) {
        baseDBHistoryManager.prepareArticle((ArticleInfo) it.next());
      }
      baseDBHistoryManager.releaseDatabase(database);
    }
  }
}
