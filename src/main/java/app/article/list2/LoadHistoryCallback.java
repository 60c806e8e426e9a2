/*
 * Completion handler for a history load. Success and error both notify history observers and clear
 * the manager's loading flag, so observers are refreshed even when the load fails.
 */
package app.article.list2;

import callbacks.ResultCallback;
import com.galmefen.history_manager.BaseDBHistoryManager;

public final class LoadHistoryCallback extends ResultCallback {
  public final BaseDBHistoryManager manager;

  public LoadHistoryCallback(BaseDBHistoryManager baseDBHistoryManager) {
    super(0);
    this.manager = baseDBHistoryManager;
  }

  @Override
  public final void onComplete() {
    BaseDBHistoryManager baseDBHistoryManager = manager;
    baseDBHistoryManager.notifyHistoryChanged();
    baseDBHistoryManager.setLoading(false);
  }

  @Override
  public final void onError(Throwable th) {
    BaseDBHistoryManager baseDBHistoryManager = manager;
    baseDBHistoryManager.notifyHistoryChanged();
    baseDBHistoryManager.setLoading(false);
  }
}
