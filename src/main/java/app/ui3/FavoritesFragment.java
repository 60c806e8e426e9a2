/*
 * A favorites screen controller that restores its saved sort order and keeps the sort, edit and
 * header areas and the dictionary selection state in step with the current folder. updateViews
 * refreshes the selection state and gives the sort and edit buttons 8 for an empty folder. It
 * gives the header 8 at depth 2 or more, and pushes the same empty or non-empty value to the
 * selection state. onHide pushes the empty value, and the selection observer must be a
 * DictionarySelectionListener.
 */
package app.ui3;

import app.navigation.ArticleActions;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.favorites_manager.BaseFavoritesController;
import com.galmefen.favorites_manager.FavoritesManager;
import com.galmefen.favorites_manager.ResettableView;
import com.galmefen.settings_manager.SettingsManager;
import dictionary.selection.DictionarySelectionListener;
import dictionary.selection.DictionarySelectionState;
import dictionary.selection.SelectionObserverBase;
import settings.SettingTypeException;
import settings.SettingsAccessException;
import java.util.ArrayList;
import navigation.NavigationBridge;

public final class FavoritesFragment extends BaseFavoritesController {
    @Override
    public final void loadSortOrder() {
        // Without a settings manager, sortOrder is left unchanged.
        SettingsManager settingsManager = this.settingsManager;
        if (settingsManager != null) {
            try {
                // The key is per controller: controllerKey "X" reads
                // "FAVORITES_SORTING_SAVE_KEYX", with ALPHABETICALLY_ASCENDING as the default.
                sortOrder = settingsManager.getSetting(SortOption.ALPHABETICALLY_ASCENDING, "FAVORITES_SORTING_SAVE_KEY" + controllerKey);
            } catch (SettingTypeException | SettingsAccessException e) {
                // On a read failure the exception is only printed, and sortOrder keeps its
                // previous value.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void updateDictionarySelection() {
        // Controllers whose key contains "ADD_IN_DIRECTORY" never touch the selection state.
        if (controllerKey.contains("ADD_IN_DIRECTORY")) {
            return;
        }
        SelectionObserverBase selectionObserverBase = this.selectionObserver;
        if (selectionObserverBase != null) {
            // The current selection can be null, so it is checked before use.
            DictionarySelectionState dictionarySelectionState = ((DictionarySelectionListener) selectionObserverBase).currentSelection.get();
            if (dictionarySelectionState != null) {
                // Clears the dirty mark, then redraws the views bound to the selection.
                dictionarySelectionState.clearDirty();
                dictionarySelectionState.refreshViews();
            }
        }
    }

    @Override
    public final void updateViews() {
        boolean empty;
        updateDictionarySelection();
        // Empty means no subfolders, no articles and not in edit mode, so in edit mode the buttons
        // keep 0 even in an empty folder.
        empty = getCurrentDirectory().getChildList().isEmpty() && !editMode && getCurrentItems().isEmpty();
        // 8 for an empty folder and 0 otherwise; the sort and edit buttons always get the same
        // value.
        int visibility = empty ? 8 : 0;
        setSortButtonVisibility(visibility);
        setEditButtonVisibility(visibility);
        // nested folders hide the header
        int newHeaderVisibility = getCurrentDirectory().depth() >= 2 ? 8 : 0;
        // Resettable views are cleared only when the header value changes, such as moving from
        // depth 1 to depth 2, not on every refresh.
        if (headerVisibility != newHeaderVisibility) {
            headerVisibility = newHeaderVisibility;
            for (ResettableView resettableView : resettableViews) {
                resettableView.onClear();
            }
        }
        SelectionObserverBase selectionObserverBase = this.selectionObserver;
        if (selectionObserverBase != null) {
            DictionarySelectionListener dictionarySelectionListener = (DictionarySelectionListener) selectionObserverBase;
            if (empty) {
                DictionarySelectionState dictionarySelectionState = dictionarySelectionListener.currentSelection.get();
                if (dictionarySelectionState != null) {
                    // Gets the same value as the buttons: 8 for an empty folder.
                    dictionarySelectionState.pendingCount = 8;
                    dictionarySelectionState.notifyPageChanged(8);
                }
            } else {
                DictionarySelectionState dictionarySelectionState = dictionarySelectionListener.currentSelection.get();
                if (dictionarySelectionState != null) {
                    // A non-empty folder pushes 0.
                    dictionarySelectionState.pendingCount = 0;
                    dictionarySelectionState.notifyPageChanged(0);
                }
            }
        }
    }

    @Override
    public final void onHide() {
        // After the base hide, the selection state gets the same value as for an empty folder.
        super.onHide();
        SelectionObserverBase selectionObserverBase = this.selectionObserver;
        if (selectionObserverBase != null) {
            DictionarySelectionState dictionarySelectionState = ((DictionarySelectionListener) selectionObserverBase).currentSelection.get();
            if (dictionarySelectionState != null) {
                dictionarySelectionState.pendingCount = 8;
                dictionarySelectionState.notifyPageChanged(8);
            }
        }
    }

    /**
     * Every argument passes straight through to the base controller.
     */
    public FavoritesFragment(FavoritesManager favoritesManager, ArticleActions articleActions, SettingsManager settingsManager, DownloadController downloadController, SelectionObserverBase selectionObserverBase, NavigationBridge navigationBridge, ReadStateListener readStateListener, Class cls, String str, String str2, boolean flag) {
        super(favoritesManager, articleActions, settingsManager, downloadController, selectionObserverBase, navigationBridge, readStateListener, cls, str, str2, flag);
    }
}
