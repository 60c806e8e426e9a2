/*
 * Runs one of two deferred actions, chosen by kind. Kind 0 hands a Throwable to a Consumer. Any
 * other kind imports the old favorites structure into the database for a FavoritesManager. What
 * target and handler must be depends on kind, and a mismatched pair fails with ClassCastException
 * when run. On the import path, the manager's migration flags and resultSubject are updated so
 * listeners learn that the import has ended.
 */
package app.auth;

import android.util.Pair;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.favorites_manager.BaseDBFavoritesManager;
import com.galmefen.favorites_manager.PersistentDirectory;

import favorites.FavoritesManager;
import favorites.ManagerBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import settings.SettingReadException;
import settings.SettingWriteException;
import settings.SettingsAccessException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public final class DispatchTask implements Action {

    public final Object target;

    public final Object handler;

    /**
     * Selects the branch in run: 0 for the error consumer, anything else for the favorites import.
     */
    public final int kind;

    public DispatchTask(int kind, Object handle, Object handler) {
        this.kind = kind;
        this.target = handle;
        this.handler = handler;
    }

    @Override
    public final void run() throws Exception {
        switch (kind) {
            case 0:
                ((Consumer) target).accept((Throwable) handler);
                return;
            default: {
                // migrates the old favorites structure into the database
                FavoritesManager manager = (FavoritesManager) target;
                ManagerBase.Callback callback = (ManagerBase.Callback) handler;
                try {
                    PersistentDirectory directory = new PersistentDirectory("FAVORITES_SAVE_KEY");
                    // Loads the saved directory tree into the manager before collectEntries walks
                    // it.
                    manager.rootDirectory = manager.settings.getSetting(directory, "FAVORITES_DIRECTORY_STRUCTURE_SAVE_KEY");
                    ArrayList list = new ArrayList<>();
                    Iterator iterator = manager.dictionaryManager.getDictionaries().iterator();
                    while (iterator.hasNext()) {
                        Dictionary dictionary = (Dictionary) iterator.next();
                        // Adds one pair per dictionary: its id as text and the current time in
                        // milliseconds.
                        list.add(new Pair(dictionary.id.toString(), Long.valueOf(System.currentTimeMillis())));
                    }
                    // After collectEntries, the entry lists are read back from the manager and
                    // handed to the callback, which must be a BaseDBFavoritesManager.
                    manager.collectEntries(manager.rootDirectory, list, "");
                    ArrayList words = manager.favoriteEntries;
                    ArrayList directories = manager.directoryEntries;
                    ((BaseDBFavoritesManager) callback).saveMigrationResult(directories, words);
                } catch (SettingReadException | SettingsAccessException | IOException e) {
                    // Only these three exception types are handled. Any other failure leaves run
                    // with migrationStarted still set and nothing emitted.
                    e.printStackTrace();
                    manager.migrationStarted = false;
                    // The completion setting stays unwritten, so the next start imports again.
                    manager.migrationCompleted = true;
                    // Both the failure path and the success path emit TRUE, so the value alone
                    // does not tell subscribers whether the import succeeded.
                    manager.resultSubject.onNext(Boolean.TRUE);
                    return;
                }
                // The completion setting is written only after the import
                // succeeded.
                manager.migrationStarted = false;
                try {
                    manager.settings.setSetting("IS_FAVORITES_BASE_MANAGER_MIGRATE_COMPLETED_KEY", Boolean.TRUE, false);
                } catch (SettingsAccessException | SettingWriteException e) {
                    e.printStackTrace();
                }
                manager.migrationCompleted = true;
                manager.resultSubject.onNext(Boolean.TRUE);
                return;
            }
        }
    }

}
