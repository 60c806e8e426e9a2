package favorites;

import android.util.Pair;


import com.galmefen.dictionary_manager.DictionaryManager2;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.favorites_manager.PersistentDirectory;
import com.galmefen.native_engine.PersistentArticle;
import com.galmefen.settings_manager.BaseSettingsManager;
import com.galmefen.settings_manager.SettingsManager;

import settings.SettingReadException;
import settings.SettingWriteException;
import settings.SettingsAccessException;

import strings.Concat;

import app.auth.DispatchTask;


import java.io.Serializable;
import java.util.ArrayList;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.schedulers.Schedulers;

public final class FavoritesManager extends ManagerBase {

    /**
     * Settings Manager API instance used for IO operations.
     */
    public final SettingsManager settings;

    /**
     * Dictionary Manager API instance.
     */
    public final DictionaryManager2 dictionaryManager;

    /**
     * The Low Level Persistent Directory structure.
     */
    public PersistentDirectory rootDirectory;

    /**
     * The list of All Directory Nodes.
     */
    public final ArrayList<DirectoryNode> directoryEntries = new ArrayList<>();

    /**
     * The list of All Favorite Entries.
     */
    public final ArrayList<FavoriteEntry> favoriteEntries = new ArrayList<>();

    /**
     * Migration process result subject, notifies observers with Migration result data.
     */
    public final PublishSubject<Boolean> resultSubject = PublishSubject.create();

    /**
     * Determines if the Migration process has been completed.
     * The volatile keyword will ensure that the value can be
     * atomically read by other threads.
     */
    public volatile boolean migrationCompleted = false;

    /**
     * Determines if the Migration process has been started. The volatile keyword will
     * ensure that the value can be atomically read by other threads.
     */
    public volatile boolean migrationStarted = false;

    /**
     * Favorites Manager Constructor.
     *
     * @param settingsManager Settings Manager API instance used for IO operations.
     * @param dictionaryManager Dictionary Manager API instance.
     */
    public FavoritesManager (final BaseSettingsManager settingsManager, final ParagonDictionaryManager dictionaryManager) {

        // The message names each null parameter, so one exception reports both when both are
        // missing.
        if (null ==  settingsManager || null == dictionaryManager) {
            throw new IllegalArgumentException(
                    Concat.build(new StringBuilder("The constructor parameters")
                                    .append(null ==  settingsManager ? " 'SettingsManagerAPI' " : ""),
                            null == dictionaryManager ? " 'DictionaryManagerAPI' " : "", "cannot be null!"));
        }

        this.settings = settingsManager;
        this.dictionaryManager = dictionaryManager;

        // These unreachable throws let the catch clauses name checked exceptions that the try body
        // must appear able to throw.
        try {
            if (false) {
                throw (SettingReadException) null;
            }
            if (false) {
                throw (SettingsAccessException) null;
            }
            // Defaults to false. On a read failure the field also stays false, so needsMigration()
            // reports true and migration runs again.
            this.migrationCompleted = (boolean) settingsManager.getSetting(Boolean.FALSE, "IS_FAVORITES_BASE_MANAGER_MIGRATE_COMPLETED_KEY");
        } catch (SettingReadException ex) {
            ex.printStackTrace();
        } catch (SettingsAccessException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public final boolean needsMigration() {
        return !this.migrationCompleted;
    }

    @Override
    public final PublishSubject getMigrationResult() {
        return this.resultSubject;
    }

    /**
     * A completed migration re-emits TRUE to observers instead of running again.
     */
    @Override
    public final void migrate(Callback callback) {

        // Check if Migration process has already been completed.
        if (this.migrationCompleted) {

            // Notify observers that the Migration
            // process has been completed.
            this.resultSubject.onNext(Boolean.TRUE);

            return;
        }

        // Repeat calls after the start schedule nothing more. The flag is never reset here.
        if (!this.migrationStarted) {

            this.migrationStarted = true;

            // Schedule the Migration Task for execution on a
            // Background Thread.
            new CompletableFromAction(new DispatchTask(1, this, callback))
                    .subscribeOn(Schedulers.io()).subscribe();

        }

    }

    /**
     * Listener declares no methods, so this empty class satisfies it.
     */
    public static final class NoOpListener implements Listener {}

    /**
     * Utility method that saves the given Directory Tree under the specified Key prefix.
     *
     * @param node Root Node, start of the Directory Tree.
     * @param key Key prefix, where the Directory Tree will be saved.
     */
    public final void saveDirectoryTree(final PersistentDirectory node, final String key) {

        // Save all sub directories in the node.
        for (final PersistentDirectory dir : node.getChildDirectories()) {

            // Keys are parent names concatenated with no separator. For example, child B of child
            // A is stored under "AB". The starting node itself is never written.
            this.settings.setSetting(key + dir.getName(), new PersistentArticle[]{}, true);

            // Recursive method call.
            this.saveDirectoryTree(dir, key + dir.getName());

        }


    }

    /**
     * Saves the Directories Structure.
     */
    public final void saveStructure() {

        // The unreachable throws let the catch clauses below name these checked exceptions.
        try {
            if (false) {
                throw (SettingsAccessException) null;
            }
            if (false) {
                throw (SettingWriteException) null;
            }

            // Clear the Directories Tree List.
            // Reset the Structure key.
            this.settings.setSetting("FAVORITES_DIRECTORY_STRUCTURE_SAVE_KEY", null, true);

            // Recursively go through all directories and
            // store their names in the Directory Structure tree list.
            this.saveDirectoryTree(this.rootDirectory, "");

        } catch (SettingsAccessException ex) {
            ex.printStackTrace();
        } catch (SettingWriteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Collects entries from the Directory Tree in List Structure.
     *
     * @param node Root Node, start of the Directory Tree.
     * @param pairs List of Child Name and Timestamp Pairs.
     * @param directoryPath The Directory Path.
     */
    public final void collectEntries(final PersistentDirectory node,
                                     final ArrayList<Pair<String, Long>> pairs,
                                     final String directoryPath) {

        // Children are visited last to first and before the node's own articles. As a result,
        // child DirectoryNodes precede their parent in directoryEntries.
        for (int i = node.getChildDirectories().size() - 1; i >= 0; i--) {
            collectEntries(node.getChildDirectories().get(i), pairs, directoryPath + node.getName());
        }

        // Read Lists of Articles at each
        // node path to process them.
        final Serializable[] nodesArray = (Serializable[]) this.settings.getSetting(new PersistentArticle[]{}, directoryPath + node.getName());

        // A missing or empty article list adds no FavoriteEntry, but the DirectoryNode below is
        // still added.
        if (null != nodesArray && nodesArray.length != 0) {

            for (int i = nodesArray.length - 1; i >= 0; i--) {

                // Get Article Data.
                final FavoriteEntry entry = new FavoriteEntry();
                entry.title = ((PersistentArticle) nodesArray[i]).getTitle();                 // Get Title.
                // The offset keeps timestamps in one directory distinct even if the clock doesn't
                // move. With 3 articles, index 2 gets +0 and index 0 gets +2.
                entry.timestamp = System.currentTimeMillis() + (nodesArray.length - i - 1);  // Get Timestamp.
                // Entry path includes the node's own name, while DirectoryNode.path below holds
                // only the parent path.
                entry.path = directoryPath + node.getName();                                  // Set Path.
                entry.data = ((PersistentArticle) nodesArray[i]).getData();                   // Get Data.
                entry.tags = null;                                                            // Set Tags to NULL.
                this.favoriteEntries.add(entry);

            }

        }

        // The node named "FAVORITES_SAVE_KEY" gets no DirectoryNode. Only its articles are
        // collected.
        if (!node.getName().equals("FAVORITES_SAVE_KEY")) {

            // Create a Directory Node.
            final DirectoryNode directoryNode = new DirectoryNode(0);
            directoryNode.name = node.getName();
            // Every DirectoryNode shares this same list object, so a change through one shows in
            // all.
            directoryNode.pairs = pairs;
            directoryNode.path = directoryPath;
            this.directoryEntries.add(directoryNode);

        }

    }

}
