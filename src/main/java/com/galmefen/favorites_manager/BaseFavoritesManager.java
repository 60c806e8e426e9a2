package com.galmefen.favorites_manager;

import android.content.Context;
import android.util.Pair;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.hint.HintRegistry;
import app.ui.ArticleController;
import app.ui3.FavoritesFolderFragment;
import app.ui3.FavoritesFragment;
import app.ui3.FavoritesSorter;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.engine.SlovoedEngine;
import com.galmefen.settings_manager.BaseSettingsManager;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.utils_slovoed.directory.DirectoryNode;
import dictionary.selection.SelectionObserverBase;
import storage.Storage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * The favourites manager over a tree of folders (rootDirectory, named FAVORITES_SAVE_KEY). It
 * carries the FavoritesManager API over the primitives a stored manager provides (add, remove,
 * folders, dictionary sync); busy blocks changes while a load or write runs.
 */
public abstract class BaseFavoritesManager extends FavoritesManager implements DownloadController.DownloadControllerListener {
    public final Context context;
    public final ArticleController articleController;
    /**
     * Turns stored articles back into ArticleInfo.
     */
    public final SlovoedEngine articleHelper;
    /**
     * Reads the favourites a dictionary ships.
     */
    public final SlovoedEngine articleManager;
    /**
     * The loads of shipped favourites, disposed with the manager.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final BaseSettingsManager settings;
    public final ParagonDictionaryManager dictionaryManager;
    public final SelectionObserverBase selectionObserver;
    public final DictionarySoundManager soundManager;
    public final HintRegistry hintRegistry;
    public final FavoritesSorter sorter;
    public final FavoritesFolderFragment folderHelper;
    public final Class articleClass;
    public final String exportDirectory;
    public final int predefinedFavoritesId;
    /**
     * The migration managers still to run (favorites.ManagerBase).
     */
    public final LinkedList managers;
    public final ArrayList<String> predefinedFavorites = new ArrayList<>();
    public final ArrayList<String> excludedDictionaryIds = new ArrayList<>();
    public final ArrayList<Listener> listeners = new ArrayList<>();
    public final Map<String, BaseFavoritesController> controllers = new HashMap<>();
    /**
     * Publishes the root each time the tree changes.
     */
    public final BehaviorSubject<DirectoryNode<ArticleInfo>> directorySubject = BehaviorSubject.create();
    /**
     * Emits TRUE when no folder is loading any more.
     */
    public final PublishSubject<Boolean> loadingSubject = PublishSubject.create();
    public final Storage storage;
    public ManagerDirectory rootDirectory;
    public boolean busy;
    public boolean initialized;

    public BaseFavoritesManager(Context context, ArticleController articleController, SlovoedEngine slovoedEngine, SlovoedEngine slovoedEngine2, BaseSettingsManager settingsManager, ParagonDictionaryManager dictionaryManager, SelectionObserverBase selectionObserverBase, DictionarySoundManager dictionarySoundManager, HintRegistry hintRegistry, FavoritesSorter sorter, FavoritesFolderFragment folderHelper, Class cls, String defaultExportDir, int predefinedFavoritesId, LinkedList managers) {
        this.context = context;
        this.articleController = articleController;
        this.articleHelper = slovoedEngine;
        this.articleManager = slovoedEngine2;
        this.settings = settingsManager;
        this.dictionaryManager = dictionaryManager;
        this.selectionObserver = selectionObserverBase;
        this.soundManager = dictionarySoundManager;
        this.hintRegistry = hintRegistry;
        this.sorter = sorter;
        this.folderHelper = folderHelper;
        this.articleClass = cls;
        this.exportDirectory = defaultExportDir;
        this.predefinedFavoritesId = predefinedFavoritesId;
        this.managers = managers != null ? managers : new LinkedList();
        // The only stored manager is the database one; its store rebuilds the tree from it.
        this.storage = new WordOfDayConsumer((BaseDBFavoritesManager) this);
        this.rootDirectory = new ManagerDirectory(null, "FAVORITES_SAVE_KEY", null);
    }

    public abstract boolean addArticle(ArticleInfo article, DirectoryNode<ArticleInfo> directory);

    public abstract boolean addArticles(ArrayList list);

    public abstract boolean removeArticle(ArticleInfo article, DirectoryNode<ArticleInfo> directory);

    public abstract void removeItemsFromDirectory(List list, DirectoryNode directory);

    /**
     * With a null or single dictionary the whole directory goes.
     */
    public abstract boolean removeDictionary(DirectoryNode<ArticleInfo> directory, String dictionaryId);

    public abstract boolean addDirectory(DirectoryNode<ArticleInfo> directory, String name, String dictionaryId);

    public abstract void syncDictionaries();

    public abstract SingleFromCallable getWordOfDayObservable();

    @Override
    public void onDictionaryListChanged() {
        syncDictionaries();
    }

    /**
     * Each change of the favourites runs under this lock; the listeners that follow the favourites'
     * state (the article controllers' FavoritesStateListener) are told on the main thread, where
     * the article screens read it.
     */
    public final void setLoading(boolean loading) {
        this.busy = loading;
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : new ArrayList<>(listeners)) {
                    if (listener instanceof FavoritesStateListener) {
                        ((FavoritesStateListener) listener).onChanged();
                    }
                }
            }
        });
    }

    public final void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Tells the screens that the tree changed. After a change at the root, whose tree may have
     * been built anew, each controller shows the folder of the same path in the current tree.
     */
    public final void updateState(boolean root) {
        if (root) {
            for (BaseFavoritesController controller : this.controllers.values()) {
                showCurrentFolder(controller);
            }
        }
        if (this.rootDirectory != null) {
            this.directorySubject.onNext(this.rootDirectory);
        }
    }

    /**
     * Points the controller at the folder of its path in the current tree, the root when that
     * folder is gone.
     */
    private void showCurrentFolder(BaseFavoritesController controller) {
        DirectoryNode<ArticleInfo> current = controller.getCurrentDirectory();
        DirectoryNode<ArticleInfo> folder = current == null ? null : this.rootDirectory.findDirectory(current.getPath());
        controller.currentDirectory = folder != null ? folder : this.rootDirectory;
    }

    /**
     * Every folder of the tree, parents before children.
     */
    public final List<ManagerDirectory> getAllDirectories() {
        ArrayList<ManagerDirectory> list = new ArrayList<>();
        if (this.rootDirectory != null) {
            collect(this.rootDirectory, list);
        }
        return list;
    }

    private static void collect(DirectoryNode<ArticleInfo> node, List<ManagerDirectory> list) {
        if (node instanceof ManagerDirectory) {
            list.add((ManagerDirectory) node);
        }
        for (DirectoryNode<ArticleInfo> child : node.getChildList()) {
            collect(child, list);
        }
    }

    private DirectoryNode<ArticleInfo> findChild(DirectoryNode<ArticleInfo> parent, String name) {
        ManagerDirectory node = this.rootDirectory.findNode(parent);
        if (node == null) {
            return null;
        }
        for (DirectoryNode<ArticleInfo> child : node.getChildList()) {
            if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Locked while a load or a write runs.
     */
    @Override
    public boolean isLocked() {
        return this.busy;
    }

    @Override
    public boolean canDelete(ArticleInfo object) {
        return !this.busy && isArticleAdded(object);
    }

    /**
     * Takes the article out of every folder holding it.
     */
    @Override
    public boolean deleteArticle(ArticleInfo object) {
        boolean removed = false;
        for (ManagerDirectory directory : getAllDirectories()) {
            if (directory.hasItem(object)) {
                removed |= removeArticle(object, directory);
            }
        }
        return removed;
    }

    @Override
    public boolean moveItem(ArticleInfo object, DirectoryNode<ArticleInfo> toFolder) {
        return moveFolder(object, toFolder);
    }

    /**
     * Moves the article: out of every other folder, into toFolder.
     */
    @Override
    public boolean moveFolder(ArticleInfo object, DirectoryNode<ArticleInfo> toFolder) {
        if (this.busy || object == null || toFolder == null) {
            return false;
        }
        for (ManagerDirectory directory : getAllDirectories()) {
            if (directory.hasItem(object) && !directory.getPath().equals(toFolder.getPath())) {
                removeArticle(object, directory);
            }
        }
        return addArticle(object, toFolder);
    }

    @Override
    public boolean deleteItems(ArrayList objects) {
        boolean found = false;
        for (ManagerDirectory directory : getAllDirectories()) {
            for (Object object : objects) {
                if (directory.hasItem((ArticleInfo) object)) {
                    found = true;
                    removeItemsFromDirectory(objects, directory);
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Adds the article to toFolder, leaving it where else it is.
     */
    @Override
    public boolean moveArticle(ArticleInfo object, DirectoryNode<ArticleInfo> toFolder) {
        return addArticle(object, toFolder);
    }

    @Override
    public boolean isArticleAdded(ArticleInfo item) {
        for (ManagerDirectory directory : getAllDirectories()) {
            if (directory.hasItem(item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasFavorites() {
        return !getFavorites().isEmpty();
    }

    /**
     * path names the one dictionary of the folder; null gives it every available dictionary.
     */
    @Override
    public boolean createFolder(DirectoryNode<ArticleInfo> parentFolder, String path, String folderName) {
        return addDirectory(parentFolder, folderName, path);
    }

    /**
     * A folder's name is fixed, so a renamed folder is a new folder with the old one's
     * dictionaries, articles and subfolders; the old one is removed.
     */
    @Override
    public boolean updateFolder(DirectoryNode<ArticleInfo> parentFolder, String folderOldName, String newName) {
        DirectoryNode<ArticleInfo> old = findChild(parentFolder, folderOldName);
        if (this.busy || old == null || findChild(parentFolder, newName) != null) {
            return false;
        }
        copyFolder(old, parentFolder, newName);
        if (findChild(parentFolder, newName) == null) {
            return false;
        }
        return removeDictionary(old, null);
    }

    private void copyFolder(DirectoryNode<ArticleInfo> from, DirectoryNode<ArticleInfo> toParent, String name) {
        List<Pair<String, Long>> pairs = new ArrayList<>(from.getListDictId());
        addDirectory(toParent, name, pairs.size() == 1 ? pairs.get(0).first : null);
        DirectoryNode<ArticleInfo> copy = findChild(toParent, name);
        if (copy == null) {
            return;
        }
        for (ArticleInfo item : from.getItems()) {
            addArticle(item, copy);
        }
        for (DirectoryNode<ArticleInfo> child : new ArrayList<>(from.getChildList())) {
            copyFolder(child, copy, child.getName());
        }
    }

    @Override
    public boolean removeFolder(DirectoryNode<ArticleInfo> parentFolder, String folderName) {
        DirectoryNode<ArticleInfo> folder = findChild(parentFolder, folderName);
        return folder != null && removeDictionary(folder, null);
    }

    @Override
    public boolean confirmDeletion(FragmentManager fragmentManager, ArticleInfo object) {
        // Only a word in the favourites is offered for deletion; the dialog's OK deletes it.
        if (!canDelete(object) || fragmentManager.findFragmentByTag(ConfirmDeletionDialog.TAG) != null) {
            return false;
        }
        ConfirmDeletionDialog dialog = new ConfirmDeletionDialog();
        Bundle arguments = new Bundle(1);
        arguments.putSerializable("article", object);
        dialog.setArguments(arguments);
        dialog.show(fragmentManager, ConfirmDeletionDialog.TAG);
        return true;
    }

    /**
     * Every article of the tree once, in tree order.
     */
    @Override
    public List<ArticleInfo> getFavorites() {
        LinkedHashSet<ArticleInfo> set = new LinkedHashSet<>();
        for (ManagerDirectory directory : getAllDirectories()) {
            set.addAll(directory.getItems());
        }
        return new ArrayList<>(set);
    }

    /**
     * One controller per key, kept for the next call.
     */
    @Override
    public BaseFavoritesController getFolderProvider(String path) {
        BaseFavoritesController controller = this.controllers.get(path);
        if (controller == null) {
            controller = new FavoritesFragment(this, this.articleController, this.settings, this.dictionaryManager, this.selectionObserver, this.hintRegistry, this.sorter, this.articleClass, path, this.exportDirectory, false);
            this.controllers.put(path, controller);
        }
        showCurrentFolder(controller);
        return controller;
    }

    /**
     * The controller of the key showing the folder of that path.
     */
    @Override
    public BaseFavoritesController getFolder(String fullPath) {
        BaseFavoritesController controller = getFolderProvider(fullPath);
        DirectoryNode<ArticleInfo> folder = this.rootDirectory.findDirectory(fullPath);
        if (folder != null) {
            controller.currentDirectory = folder;
        }
        return controller;
    }

    @Override
    public Observable getFavoritesProvider() {
        return this.directorySubject;
    }

    @Override
    public PublishSubject getFavoritesStore() {
        return this.loadingSubject;
    }

    @Override
    public Storage getStorage() {
        return this.storage;
    }

    @Override
    public void addListener(Listener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        this.listeners.remove(listener);
    }

    /**
     * A folder of the tree. loaded is set while the folder's articles are being read.
     */
    public class ManagerDirectory extends DirectoryNode<ArticleInfo> implements SlovoedEngine.ArticleItemsListener {
        public boolean loaded;

        public ManagerDirectory(ManagerDirectory parent, String name, List<Pair<String, Long>> listDictId) {
            super(parent, name, listDictId);
        }

        public final List<ArticleInfo> getMutableItems() {
            return this.mItems;
        }

        public final List<DirectoryNode<ArticleInfo>> getMutableChildList() {
            return this.mChildList;
        }

        /**
         * True while this folder or one below it is loading.
         */
        public final boolean isLoaded() {
            if (this.loaded) {
                return true;
            }
            for (DirectoryNode<ArticleInfo> child : this.mChildList) {
                if (child instanceof ManagerDirectory && ((ManagerDirectory) child).isLoaded()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The folder of this tree with the path of the given node, or null.
         */
        public final ManagerDirectory findNode(DirectoryNode directory) {
            if (directory == null) {
                return null;
            }
            DirectoryNode<ArticleInfo> node = findDirectory(directory.getPath());
            return node instanceof ManagerDirectory ? (ManagerDirectory) node : null;
        }

        /**
         * Each child takes the articles of the dictionaries it carries, and hands them on.
         */
        public void addItemsToChildren(List<ArticleInfo> items) {
            for (DirectoryNode<ArticleInfo> child : this.mChildList) {
                if (child instanceof ManagerDirectory) {
                    for (ArticleInfo item : items) {
                        if (child.hasDictId(item.dictionaryId.toString()) && !child.hasItem(item)) {
                            ((ManagerDirectory) child).mItems.add(item);
                        }
                    }
                    ((ManagerDirectory) child).addItemsToChildren(items);
                }
            }
        }

        /**
         * Takes the deserialized articles of this folder.
         */
        @Override
        public void deserializeItems(Map<Serializable, ArticleInfo> items) {
            for (ArticleInfo item : items.values()) {
                if (item != null && !hasItem(item)) {
                    this.mItems.add(item);
                }
            }
        }

        @Override
        public void onLoadingChanged(boolean changed) {
            this.loaded = changed;
            BaseFavoritesManager.this.setLoading(BaseFavoritesManager.this.rootDirectory.isLoaded());
        }

        /**
         * A folder without stored articles has nothing to load; its children load themselves.
         */
        public void loadItems() {
            finish();
            for (DirectoryNode<ArticleInfo> child : this.mChildList) {
                if (child instanceof ManagerDirectory) {
                    ((ManagerDirectory) child).loadItems();
                }
            }
        }

        /**
         * Ends a read that found nothing to deserialize.
         */
        public final void finish() {
            if (!this.loaded) {
                onLoadingChanged(false);
            }
        }

        public void persistItems() {
        }

        public void saveDirectoryTree() {
            persistItems();
            for (DirectoryNode<ArticleInfo> child : this.mChildList) {
                if (child instanceof ManagerDirectory) {
                    ((ManagerDirectory) child).saveDirectoryTree();
                }
            }
        }

        /**
         * Saves the folder, its articles and its subfolders. Its callers (the preloaded
         * favourites) run on the load's worker, which then saves the folders and reads the tree
         * again, so the save ends first.
         */
        public final void execute() {
            saveDirectoryTree();
        }
    }
}
