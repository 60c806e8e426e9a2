package com.galmefen.favorites_manager;

import app.navigation.ArticleActions;
import app.ui3.ReadStateListener;
import app.ui3.SortOption;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.utils_slovoed.directory.DirectoryNode;
import dictionary.selection.SelectionObserverBase;
import navigation.NavigationBridge;
import settings.SettingWriteException;
import settings.SettingsAccessException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The favourites controller a favourites manager hands out per key (getFolderProvider): the folder
 * shown, its sorted articles, the sort order kept per key, edit mode and the listeners of a
 * favourites screen.
 */
public abstract class BaseFavoritesController {

    /**
     * A favourites screen part registered through addListener.
     */
    public interface FavoritesChangeListener {
    }

    public final FavoritesManager favoritesManager;
    public final ArticleActions articleActions;
    public final SettingsManager settingsManager;
    public final DownloadController downloadController;
    public final SelectionObserverBase selectionObserver;
    public final NavigationBridge navigationBridge;
    public final ReadStateListener sorter;
    public final Class articleClass;
    public final String controllerKey;
    public final String exportDirectory;
    public final boolean tablet;

    public final ArrayList<FavoritesChangeListener> listeners = new ArrayList<>();
    public final ArrayList<ResettableView> resettableViews = new ArrayList<>();
    public SortOption sortOrder = SortOption.ALPHABETICALLY_ASCENDING;
    public DirectoryNode<ArticleInfo> currentDirectory;
    public boolean editMode;
    public int headerVisibility;
    public int sortButtonVisibility;
    public int editButtonVisibility;

    public BaseFavoritesController(FavoritesManager favoritesManager, ArticleActions articleActions, SettingsManager settingsManager, DownloadController downloadController, SelectionObserverBase selectionObserver, NavigationBridge navigationBridge, ReadStateListener sorter, Class articleClass, String controllerKey, String exportDirectory, boolean tablet) {
        this.favoritesManager = favoritesManager;
        this.articleActions = articleActions;
        this.settingsManager = settingsManager;
        this.downloadController = downloadController;
        this.selectionObserver = selectionObserver;
        this.navigationBridge = navigationBridge;
        this.sorter = sorter;
        this.articleClass = articleClass;
        this.controllerKey = controllerKey;
        this.exportDirectory = exportDirectory;
        this.tablet = tablet;
        loadSortOrder();
    }

    public abstract void loadSortOrder();

    public abstract void updateDictionarySelection();

    public abstract void updateViews();

    public final DirectoryNode<ArticleInfo> getCurrentDirectory() {
        return currentDirectory;
    }

    public final void setCurrentDirectory(DirectoryNode<ArticleInfo> directory) {
        currentDirectory = directory;
        updateViews();
        for (FavoritesChangeListener listener : new ArrayList<>(listeners)) {
            if (listener instanceof FolderView) {
                ((FolderView) listener).onRefresh();
            }
        }
    }

    /**
     * The articles of the current folder in the controller's sort order.
     */
    public final List<ArticleInfo> getCurrentItems() {
        if (currentDirectory == null) {
            return new ArrayList<>();
        }
        return sorter.sortArticles(new LinkedList<>(currentDirectory.getItems()), sortOrder);
    }

    /**
     * The favourites tree as the manager publishes it.
     */
    public final Observable<DirectoryNode<ArticleInfo>> getDirectoryObservable() {
        return favoritesManager.getFavoritesProvider();
    }

    public final SortOption getSortOption() {
        return sortOrder;
    }

    /**
     * Takes the position of the chosen entry in the sort menu and keeps it under this
     * controller's key.
     */
    public final void setSortMode(int sortMode) {
        sortOrder = SortOption.values()[sortMode];
        try {
            settingsManager.setSetting("FAVORITES_SORTING_SAVE_KEY" + controllerKey, sortOrder, true);
        } catch (SettingWriteException | SettingsAccessException e) {
            e.printStackTrace();
        }
        if (currentDirectory != null) {
            setCurrentDirectory(currentDirectory);
        }
    }

    public final void setSortButtonVisibility(int visibility) {
        sortButtonVisibility = visibility;
    }

    public final void setEditButtonVisibility(int visibility) {
        editButtonVisibility = visibility;
    }

    public final boolean isSortEnabled() {
        return sortButtonVisibility == 0;
    }

    public final void addListener(FavoritesChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            if (listener instanceof ResettableView) {
                resettableViews.add((ResettableView) listener);
            }
        }
    }

    public final void removeListener(FavoritesChangeListener listener) {
        listeners.remove(listener);
        resettableViews.remove(listener);
    }

    /**
     * The screen went away: editing ends.
     */
    public void onHide() {
        editMode = false;
    }

    public final void release() {
        onHide();
    }
}
