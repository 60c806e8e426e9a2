/*
 * Callable that reloads the manager's storage, then marks the manager initialized and no longer
 * loading, in that order, and returns Boolean.TRUE. If reload throws, neither flag is changed.
 */
package app.ui3;

import com.galmefen.favorites_manager.BaseDBFavoritesManager;
import com.galmefen.favorites_manager.BaseFavoritesManager;

import java.util.concurrent.Callable;

public final class ReloadFavoritesTask implements Callable
{
    public final BaseDBFavoritesManager manager;

    public ReloadFavoritesTask(BaseDBFavoritesManager manager)
    {
        this.manager = manager;
    }

    public final Object call()
    {
        BaseFavoritesManager manager = this.manager;

        manager.storage.reload();
        manager.setInitialized(true);
        manager.setLoading(false);

        return Boolean.TRUE;
    }
}
