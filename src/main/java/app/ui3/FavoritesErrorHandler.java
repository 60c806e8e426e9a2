/*
 * Ends a favorites or history load by clearing the owner's loading flag, and onComplete and
 * onError take the same steps. type picks the owner's class: 0 means a BaseDBFavoritesManager, and
 * any other value means a BaseDBHistoryManager. A history manager is also told its history changed
 * before the flag is cleared.
 */
package app.ui3;

import callbacks.ResultCallback;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.favorites_manager.BaseDBFavoritesManager;
import com.galmefen.history_manager.BaseDBHistoryManager;

public final class FavoritesErrorHandler extends ResultCallback
{
    public final int type;
    public final DownloadController.DownloadControllerListener owner;

    public FavoritesErrorHandler(DownloadController.DownloadControllerListener target, int z)
    {
        super(0);
        this.type = z;
        this.owner = target;
    }

    @Override
    public final void onComplete()
    {
        // type must match the owner's real class; for example, a favorites manager passed with a
        // non-zero type fails the cast with ClassCastException.
        switch (this.type)
        {
            case 0:
            {
                BaseDBFavoritesManager manager = (BaseDBFavoritesManager) owner;
                manager.setLoading(false);
                break;
            }

            default:
            {
                BaseDBHistoryManager manager = (BaseDBHistoryManager) owner;
                manager.notifyHistoryChanged();

                manager.setLoading(false);
                break;
            }
        }
    }

    @Override
    public final void onError(Throwable e)
    {
        switch (this.type)
        {
            case 0:
            {
                BaseDBFavoritesManager manager = (BaseDBFavoritesManager) owner;
                manager.setLoading(false);
                break;
            }

            default:
            {
                BaseDBHistoryManager manager = (BaseDBHistoryManager) owner;
                manager.notifyHistoryChanged();

                manager.setLoading(false);
                break;
            }
        }

    }
}
