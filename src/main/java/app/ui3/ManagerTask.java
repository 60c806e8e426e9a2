/*
 * A completion callback that switches off a favorites or history manager's loading state when a
 * task ends. Success and failure take the same path, and for history it also announces a change
 * before clearing the loading state.
 */
package app.ui3;

import callbacks.ResultCallback;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.favorites_manager.BaseDBFavoritesManager;
import com.galmefen.history_manager.BaseDBHistoryManager;

public final class ManagerTask extends ResultCallback {
    /**
     * Must be a BaseDBFavoritesManager when mode is 0 and a BaseDBHistoryManager otherwise, or the
     * casts throw.
     */
    public final DownloadController.DownloadControllerListener manager;
    // 0 - favorites manager, anything else - history manager
    public final int mode;

    public ManagerTask(DownloadController.DownloadControllerListener downloadControllerListener, int mode) {
        super(0);
        this.mode = mode;
        this.manager = downloadControllerListener;
    }

    @Override
    public final void onComplete() {
        switch (this.mode) {
            case 0:
                ((BaseDBFavoritesManager) this.manager).setLoading(false);
                break;
            default:
                BaseDBHistoryManager baseDBHistoryManager = (BaseDBHistoryManager) this.manager;
                // Listeners hear of the change before loading is switched off.
                baseDBHistoryManager.notifyHistoryChanged();
                baseDBHistoryManager.setLoading(false);
                break;
        }
    }

    @Override
    public final void onError(Throwable th) {
        // Handles errors the same way as onComplete, so a failed task still ends the loading
        // state; the error itself is not reported.
        switch (this.mode) {
            case 0:
                ((BaseDBFavoritesManager) this.manager).setLoading(false);
                break;
            default:
                BaseDBHistoryManager baseDBHistoryManager = (BaseDBHistoryManager) this.manager;
                baseDBHistoryManager.notifyHistoryChanged();
                baseDBHistoryManager.setLoading(false);
                break;
        }
    }
}
