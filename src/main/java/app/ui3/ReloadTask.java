/*
 * RxJava Action that calls manager.saveRootDirectories() and nothing else.
 */
package app.ui3;

import com.galmefen.favorites_manager.BaseDBFavoritesManager;
import io.reactivex.functions.Action;

public final class ReloadTask implements Action
{
    public final BaseDBFavoritesManager manager;

    public ReloadTask(BaseDBFavoritesManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        manager.saveRootDirectories();
    }
}
