/*
 * Drives the favourites screen's edit mode through its views and dialogs, from an app started by
 * FromStart. The first test makes a folder from the new-folder row, renames one through a dialog,
 * deletes one after a confirmation and moves a word between folders. The second test makes a
 * nested folder and then renames a top-level folder to a name whose path is taken. A top-level
 * folder's key is "FAVORITES_SAVE_KEY" followed by its name, and each change is waited for because
 * the controller applies it later.
 */
package com.galmefen.favorites_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.slovoed.FromStart;
import com.galmefen.slovoed.MainActivity;
import com.galmefen.slovoed.R;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import screens.ScreenType;

/** The favourites' edit mode from the start: folders made, renamed and deleted, and a word moved. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesEditModeFromStartTest {

    @Test
    public void editModeCreatesRenamesAndDeletesFoldersAndMovesAWord() throws Exception {
        // Starts from the top level with the two preloaded folders loaded and the manager
        // unlocked.
        FavoritesFolderFragment favorites = FavoritesFoldersFromStartTest.open();
        // Selecting all switches the adapter into EDITING_MODE, but only on a later pass, hence
        // the wait.
        favorites.controller.setAllSelected(true);
        FromStart.waitFor(() -> favorites.adapter.mode == BaseFavoritesAdapter.Mode.EDITING_MODE);
        assertTrue(favorites.controller.isEditMode());
        assertEquals(BaseFavoritesAdapter.Mode.EDITING_MODE, favorites.adapter.mode);

        // the new-folder row: its name field, an empty name (kept editing), then a name
        favorites.recyclerView.getChildAt(0).findViewById(R.id.edit_container).performClick();
        EditText name = favorites.recyclerView.getChildAt(0).findViewById(R.id.folder_name_edit);
        // Done on an empty name makes no folder: the count stays at the two preloaded ones.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(2, favorites.controller.getFolderCount());
        name.setText("Sea words");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // With a name, Done adds the folder, and the count goes from 2 to 3 once the change lands.
        FromStart.waitFor(() -> favorites.controller.getFolderCount() == 3);
        // The new folder is listed first among the current directory's children.
        assertEquals("Sea words", favorites.controller.getCurrentDirectory().getChildList().get(0).getName());

        // rename "By the sea" with its edit button
        FavoritesFoldersFromStartTest.row(favorites, "By the sea").findViewById(R.id.more_options_button).performClick();
        // The edit button opens an androidx AlertDialog with its own folder_name_edit, and the
        // positive button applies the new name.
        androidx.appcompat.app.AlertDialog rename = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.folder_name_edit)).setText("Harbour");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the rename, the folder is found under the new key and no longer under the old one.
        FromStart.waitFor(() -> favorites.controller.getCurrentDirectory().findDirectory("FAVORITES_SAVE_KEYHarbour") != null);
        assertNull(favorites.controller.getCurrentDirectory().findDirectory("FAVORITES_SAVE_KEYBy the sea"));

        // delete "Sea words": in edit mode a tap on the folder asks first
        FavoritesFoldersFromStartTest.row(favorites, "Sea words").performClick();
        // The confirmation is a platform android.app.AlertDialog, unlike the androidx rename
        // dialog, so waiting on that type waits for the confirmation to appear.
        FromStart.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion leaves Harbour and Light: two folders again.
        FromStart.waitFor(() -> favorites.controller.getFolderCount() == 2);
        assertNull(favorites.controller.getCurrentDirectory().findDirectory("FAVORITES_SAVE_KEYSea words"));

        // back leaves edit mode; a word of Light moves to Harbour through its options
        favorites.controller.setSelectionMode(false);
        FavoritesFoldersFromStartTest.row(favorites, "Light").performClick();
        FromStart.waitFor(() -> FavoritesFoldersFromStartTest.shownWords(favorites).size() == 2);
        // Row 0 leads up, so child 1 is the first word row, beacon, in the A-to-Z order the list
        // shows.
        favorites.recyclerView.getChildAt(1).findViewById(R.id.more_options_button).performClick();
        androidx.appcompat.app.AlertDialog move = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Finds Harbour's position in the move dialog by matching the adapter's items to the
        // folder name.
        int harbour = -1;
        for (int i = 0; i < move.getListView().getAdapter().getCount(); i++) {
            if ("Harbour".equals(move.getListView().getAdapter().getItem(i))) {
                harbour = i;
            }
        }
        shadowOf(move.getListView()).performItemClick(harbour);
        // The current directory is still Light; Harbour is its sibling, so it is found through the
        // parent.
        DirectoryNode<ArticleInfo> moved = favorites.controller.getCurrentDirectory().getParent().findDirectory("FAVORITES_SAVE_KEYHarbour");
        // The wait polls the node fetched before it, so the move must update that same node's
        // items.
        FromStart.waitFor(() -> moved.getItems().size() == 1);
        assertEquals("beacon", moved.getItems().get(0).getDisplayHeadword());
        // beacon went to Harbour, and only candle stays in Light.
        assertEquals(List.of("candle"), FavoritesFoldersFromStartTest.shownWords(favorites));
    }

    @Test
    public void aRenameThatMakesNoNewFolderKeepsTheOldFolderAndItsWords() throws Exception {
        FavoritesFolderFragment favorites = FavoritesFoldersFromStartTest.open();
        // in "By the sea" the user makes the folder "side"
        FavoritesFoldersFromStartTest.row(favorites, "By the sea").performClick();
        FromStart.waitFor(() -> "By the sea".equals(favorites.controller.getCurrentDirectory().getName()));
        // Edit mode is entered inside "By the sea" the same way: select all, then wait for
        // EDITING_MODE.
        favorites.controller.setAllSelected(true);
        FromStart.waitFor(() -> favorites.adapter.mode == BaseFavoritesAdapter.Mode.EDITING_MODE);
        // row 0 leads up; row 1 makes a new folder
        favorites.recyclerView.getChildAt(1).findViewById(R.id.edit_container).performClick();
        EditText name = favorites.recyclerView.getChildAt(1).findViewById(R.id.folder_name_edit);
        name.setText("side");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The new folder "side" is the only child of "By the sea" once it is made.
        FromStart.waitFor(() -> favorites.controller.getCurrentDirectory().getChildList().size() == 1);

        // back at the top, "Light" is renamed "By the seaside": that folder's path is taken, so no copy is made
        favorites.navigateUp();
        FavoritesFoldersFromStartTest.row(favorites, "Light").findViewById(R.id.more_options_button).performClick();
        androidx.appcompat.app.AlertDialog rename = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.folder_name_edit)).setText("By the seaside");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No folder is added here, so the wait is on the manager's lock being released rather than
        // on a folder count.
        FromStart.waitFor(() -> !favorites.controller.favoritesManager.isLocked());

        // Light keeps its old key and both of its words, so the refused rename neither moved nor
        // dropped anything.
        DirectoryNode<ArticleInfo> light = favorites.controller.getCurrentDirectory().findDirectory("FAVORITES_SAVE_KEYLight");
        assertNotNull(light);
        assertEquals(2, light.getItems().size());
    }
}
