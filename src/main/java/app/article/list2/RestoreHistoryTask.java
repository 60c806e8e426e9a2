/*
 * Background action that re-inserts history rows in one call and links each article to its new row
 * id, all under the manager's lock.
 */
package app.article.list2;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.history_manager.BaseDBHistoryManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import io.reactivex.functions.Action;

public final class RestoreHistoryTask implements Action {
  public final BaseDBHistoryManager manager;
  public final List items;
  public final List articles;

  public RestoreHistoryTask(
      BaseDBHistoryManager baseDBHistoryManager, LinkedList linkedList, ArrayList arrayList) {
    this.manager = baseDBHistoryManager;
    this.items = linkedList;
    this.articles = arrayList;
  }

  @Override
  public final void run() {
    BaseDBHistoryManager baseDBHistoryManager = manager;
    List list = items;
    List list2 = articles;
    synchronized (baseDBHistoryManager.lock) {
      BaseDBHistoryManager.HistoryDatabase database = baseDBHistoryManager.getDatabase();
      Long[] insertItems = database.historyDao().insertItems(list);
      // Ids are paired by index from last to first: for 3 rows, ids[2] goes to articles.get(2),
      // then index 1, then 0. The articles must be in the same order as the items and at least as
      // long as the id array.
      for (int length = insertItems.length - 1; length >= 0; length--) {
        baseDBHistoryManager.prepareArticle((ArticleInfo) list2.get(length));
        baseDBHistoryManager.setArticleId((ArticleInfo) list2.get(length), insertItems[length]);
      }
      baseDBHistoryManager.releaseDatabase(database);
    }
  }
}
