/*
 * RxJava Action that writes a list of directories to the favorites database, then rebuilds
 * manager.directories from all directory rows the database returns. As a result the in-memory list
 * mirrors the table rather than only the input. Both steps run under the lock on
 * manager.directories.
 */
package app.ui3;

import com.galmefen.favorites_manager.BaseDBFavoritesManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.functions.Action;

public final class RootDirectorySaveTask implements Action
{
    public final BaseDBFavoritesManager manager;
    public final BaseDBFavoritesManager.FavoritesDatabase database;
    public final List directories;

    public RootDirectorySaveTask(BaseDBFavoritesManager manager, BaseDBFavoritesManager.FavoritesDatabase db, ArrayList dirList)
    {
        this.manager = manager;
        this.database = db;
        this.directories = dirList;
    }

    public final void run() throws IOException
    {
        BaseDBFavoritesManager manager = this.manager;
        BaseDBFavoritesManager.FavoritesDatabase database = this.database;
        List directories = this.directories;

        try {

            synchronized (manager.directories) {
                database.favoritesDao().insertDirectories((ArrayList) directories);

                // If getAllDirectories fails after this clear, manager.directories is left empty
                // and the failure surfaces as the IOException below.
                manager.directories.clear();
                List list = database.favoritesDao().getAllDirectories();
                manager.directories.addAll(list);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException("saveRootDirectoryStructure not saved");
        }

    }
}
