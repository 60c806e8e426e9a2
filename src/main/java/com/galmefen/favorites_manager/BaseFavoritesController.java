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

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.FragmentManager;

import app.hint.HintType;
import app.hint.PendingHint;
import app.ui3.ArticleFields;
import app.ui3.ArticleHtmlBuilder;
import app.ui3.ItemProvider;
import text.TextProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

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
    public boolean selectionMode;
    public final HashSet<ArticleInfo> selectedItems = new HashSet<>();
    /**
     * The dictionary the screen adds to (the add-to-folder dialog), or null.
     */
    public String dictionaryId;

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
            if (listener instanceof FavoritesSelectionCallback) {
                ((FavoritesSelectionCallback) listener).selectSort();
                ((FavoritesSelectionCallback) listener).resetSort();
            }
            if (listener instanceof FavoritesDialogCallback) {
                ((FavoritesDialogCallback) listener).updateSortItem();
                ((FavoritesDialogCallback) listener).updateFolderItem();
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
     * The folder shown as its list shows it: its words in the controller's order.
     */
    public final DirectoryNode<ArticleInfo> getSortedDirectory() {
        return currentDirectory == null ? null : new SortedFolder(currentDirectory, getCurrentItems());
    }

    static final class SortedFolder extends DirectoryNode<ArticleInfo> {
        SortedFolder(DirectoryNode<ArticleInfo> folder, List<ArticleInfo> items) {
            super(folder.getParent(), folder.getName(), folder.getListDictId());
            this.mChildList = folder.getChildList();
            this.mItems = items;
        }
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
        for (FavoritesChangeListener listener : new ArrayList<>(listeners)) {
            if (listener instanceof FavoritesRefreshCallback) {
                ((FavoritesRefreshCallback) listener).scrollToTop();
            }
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
        selectionMode = false;
        selectedItems.clear();
    }

    public final void release() {
        onHide();
    }

    /**
     * Shows the current folder again.
     */
    public final void refresh() {
        if (currentDirectory != null) {
            setCurrentDirectory(currentDirectory);
        }
    }

    /**
     * A new folder of that name in the folder shown, for the screen's dictionary (all when none).
     */
    public final boolean createFolder(String name) {
        return currentDirectory != null && favoritesManager.createFolder(currentDirectory, dictionaryId, name);
    }

    public final boolean isEditMode() {
        return editMode;
    }

    /**
     * New folders go into the root and first-level folders only.
     */
    public final boolean isAddEnabled() {
        return currentDirectory != null && currentDirectory.depth() < 2;
    }

    public final int getFolderCount() {
        return currentDirectory == null ? 0 : currentDirectory.getChildList().size();
    }

    public final int getArticleCount() {
        return getCurrentItems().size();
    }

    /**
     * The scale of the list's text: the reader's text scale.
     */
    public final float getPosition() {
        return settingsManager != null && settingsManager.getSettings() != null ? settingsManager.getSettings().getTextScale() : 1.0f;
    }

    public final boolean showDialog(HintType hintType, FragmentManager fragmentManager, Object pendingHint) {
        return navigationBridge != null && navigationBridge.showHint(hintType, fragmentManager, (PendingHint) pendingHint);
    }

    /**
     * While editing, a click on a folder asks to delete it.
     */
    public final boolean canDeleteFolder() {
        return editMode;
    }

    public final void deleteFolder(DirectoryNode<ArticleInfo> folder) {
        favoritesManager.removeFolder(folder.getParent(), folder.getName());
    }

    /**
     * Removes the article at that place of the sorted list from the favourites.
     */
    public final void deleteArticle(int position) {
        List<ArticleInfo> items = getCurrentItems();
        if (position < 0 || position >= items.size()) {
            return;
        }
        favoritesManager.deleteArticle(items.get(position));
    }

    public final boolean isNameTaken(String name) {
        if (currentDirectory != null) {
            for (DirectoryNode<ArticleInfo> child : currentDirectory.getChildList()) {
                if (child.getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean isNameInvalid(String name) {
        return name == null || TextUtils.isEmpty(name.trim());
    }

    public final boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Selecting is the screen's edit mode (the new-folder row, folder and word deletion); back
     * leaves it. The tree is published again, so the screens show the mode.
     */
    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        this.editMode = selectionMode;
        if (!selectionMode) {
            selectedItems.clear();
        }
        if (currentDirectory != null) {
            setCurrentDirectory(currentDirectory);
        }
        BehaviorSubject<DirectoryNode<ArticleInfo>> tree = (BehaviorSubject<DirectoryNode<ArticleInfo>>) favoritesManager.getFavoritesProvider();
        if (tree.getValue() != null) {
            tree.onNext(tree.getValue());
        }
    }

    public final boolean isAllSelected() {
        List<ArticleInfo> items = getCurrentItems();
        return !items.isEmpty() && selectedItems.containsAll(items);
    }

    public final void setAllSelected(boolean selected) {
        selectedItems.clear();
        if (selected) {
            selectedItems.addAll(getCurrentItems());
        }
        setSelectionMode(selected);
    }

    public final void setDictionaryId(String dictionaryId) {
        this.dictionaryId = dictionaryId;
    }

    public final String getTargetDictionaryId() {
        return dictionaryId;
    }

    /**
     * The title of the one dictionary selected, as the history screen names it; null when all
     * are selected or none is.
     */
    public final TextProvider getSourceProvider() {
        DownloadController controller = this.downloadController;
        if (controller != null && controller.getSelectedDictionaryAndDirection() != null
                && !controller.isAllDictionariesSelected()) {
            return controller.findDictionary(controller.getSelectedDictionaryAndDirection().getDictionaryId()).title;
        }
        return null;
    }

    /**
     * Shares the folder shown, with its subfolders, as text, as the history screen shares its
     * list: the manager's builder class writes it under the header, in this controller's order and
     * dictionary, closed by the footer and the link; the title is the subject, the description the
     * chooser's title. Nothing is shared without a builder or with an empty folder.
     */
    public final void showArticleInfo(Context context, ArticleFields fields) {
        ItemProvider provider = null;
        try {
            provider = articleClass == null ? null : (ItemProvider) articleClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            // without a builder there is nothing to share
        }
        if (provider == null || currentDirectory == null
                || (currentDirectory.getItems().isEmpty() && currentDirectory.getChildList().isEmpty())) {
            return;
        }
        ArticleHtmlBuilder builder = provider.get(fields.header);
        builder.rootDirectory = currentDirectory;
        builder.sorter = sorter;
        builder.sortOrder = sortOrder;
        builder.dictIdFilter = dictionaryId;
        builder.highlightColor = fields.color;
        builder.description = fields.footer + " " + fields.link;
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, fields.title)
                .putExtra(Intent.EXTRA_TEXT, builder.toString().trim());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, fields.description));
    }

    /**
     * Emits the tree on each change, so the screen can show its state again.
     */
    public final Observable<DirectoryNode<ArticleInfo>> getFavoritesObservable() {
        return favoritesManager.getFavoritesProvider();
    }

    /**
     * The options of the word at that place of the list: it moves to the folder chosen.
     */
    public final void showPopupMenu(Context context, int position) {
        List<ArticleInfo> items = getCurrentItems();
        if (currentDirectory == null || position < 0 || position >= items.size()) {
            return;
        }
        DirectoryNode<ArticleInfo> root = currentDirectory;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        List<DirectoryNode<ArticleInfo>> folders = new ArrayList<>();
        List<String> names = new ArrayList<>();
        addFolders(root, folders, names, context.getString(R.string.select_folder_value));
        ArticleInfo article = items.get(position);
        new AlertDialog.Builder(context).setTitle(article.getDisplayHeadword())
                .setItems(names.toArray(new String[0]), (dialog, which) -> favoritesManager.moveItem(article, folders.get(which)))
                .show();
    }

    private void addFolders(DirectoryNode<ArticleInfo> folder, List<DirectoryNode<ArticleInfo>> folders, List<String> names, String name) {
        if (folder != currentDirectory) {
            folders.add(folder);
            names.add(name);
        }
        for (DirectoryNode<ArticleInfo> child : folder.getChildList()) {
            addFolders(child, folders, names, child.getName());
        }
    }

    /**
     * The folder being renamed: its new name is asked for, and the screen checks it
     * (onTitleChanged).
     */
    public DirectoryNode<ArticleInfo> renamedFolder;

    public final void askFolderName(Context context, DirectoryNode<ArticleInfo> folder, BaseFavoritesAdapter.FavoritesAdapterListener listener) {
        renamedFolder = folder;
        EditText field = new EditText(context);
        field.setId(R.id.folder_name_edit);
        field.setText(folder.getName());
        new AlertDialog.Builder(context).setTitle(folder.getName()).setView(field)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onTitleChanged(field.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public final boolean renameFolder(String name) {
        return renamedFolder != null && favoritesManager.updateFolder(renamedFolder.getParent(), renamedFolder.getName(), name);
    }
}
