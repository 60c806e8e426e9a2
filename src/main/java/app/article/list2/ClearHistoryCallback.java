/*
 * Completion handler for a history clear. Success and error end the same way: history observers
 * are notified, the manager's loading flag is cleared and TRUE is emitted on its loadingState.
 */
package app.article.list2;

import callbacks.ResultCallback;
import com.galmefen.history_manager.BaseDBHistoryManager;

public final class ClearHistoryCallback extends ResultCallback {
  public final BaseDBHistoryManager manager;

  public ClearHistoryCallback(BaseDBHistoryManager baseDBHistoryManager) {
    super(0);
    this.manager = baseDBHistoryManager;
  }

  @Override
  public final void onComplete() {
    BaseDBHistoryManager baseDBHistoryManager = manager;
    baseDBHistoryManager.notifyHistoryChanged();
    baseDBHistoryManager.setLoading(false);
    // Unlike LoadHistoryCallback, this also pushes TRUE to loadingState.
    baseDBHistoryManager.loadingState.onNext(Boolean.TRUE);
  }

  @Override
  public final void onError(Throwable th) {
    BaseDBHistoryManager baseDBHistoryManager = manager;
    baseDBHistoryManager.notifyHistoryChanged();
    baseDBHistoryManager.setLoading(false);
    baseDBHistoryManager.loadingState.onNext(Boolean.TRUE);
  }
}
