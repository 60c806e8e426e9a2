/*
 * Runs as an RxJava Action under the lock of the manager's directories list. It first deletes each
 * removed folder's record, then replaces the list's contents with every directory the database
 * still holds. Code that takes the same lock therefore never sees the list half refilled.
 */
package tasks;

import com.galmefen.favorites_manager.BaseDBFavoritesManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Action;

/**
 * Deletes the records of removed folders (each by its parent path plus name), then refills the
 * manager's directories from the database under their lock.
 */
public final class FavoritesFolderTask implements Action {
    public final BaseDBFavoritesManager manager;
    public final BaseDBFavoritesManager.FavoritesDatabase database;
    public final List<BaseDBFavoritesManager.DirectoryRecord> records;

    public FavoritesFolderTask(BaseDBFavoritesManager manager, BaseDBFavoritesManager.FavoritesDatabase database, ArrayList records) {
        this.manager = manager;
        this.database = database;
        this.records = records;
    }

    @Override
    public void run() throws IOException {
        try {
            synchronized (manager.directories) {
                for (BaseDBFavoritesManager.DirectoryRecord record : records) {
                    // The parent path and the name are joined with nothing between them to form
                    // the key of the record to delete.
                    database.favoritesDao().deleteDirectory(record.parentPath + record.directoryName);
                }
                manager.directories.clear();
                manager.directories.addAll(database.favoritesDao().getAllDirectories());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException("removed folders not deleted");
        }
    }
}
