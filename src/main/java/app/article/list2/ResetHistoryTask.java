/*
 * Background action that wipes the history database under the manager's lock, first marking the
 * manager as loading.
 */
package app.article.list2;

import com.galmefen.history_manager.BaseDBHistoryManager;
import io.reactivex.functions.Action;

public final class ResetHistoryTask implements Action {
  public final BaseDBHistoryManager manager;

  public ResetHistoryTask(BaseDBHistoryManager baseDBHistoryManager) {
    this.manager = baseDBHistoryManager;
  }

  @Override
  public final void run() {
    BaseDBHistoryManager baseDBHistoryManager = manager;
    synchronized (baseDBHistoryManager.lock) {
      // ClearHistoryCallback and LoadHistoryCallback each set loading back to false.
      baseDBHistoryManager.setLoading(true);
      BaseDBHistoryManager.HistoryDatabase database = baseDBHistoryManager.getDatabase();
      baseDBHistoryManager.clearAll(database);
      baseDBHistoryManager.releaseDatabase(database);
    }
  }
}
