/*
 * An editor action handler for the new-folder field. When the adapter holds a non-empty folder
 * name, it creates the folder, clears the field and leaves edit mode.
 */
package app.ui3;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import com.galmefen.favorites_manager.FavoritesAdapter;

public final class SearchActionListener implements TextView.OnEditorActionListener {
    public final FavoritesAdapter.EditFolderViewHolder owner;

    public SearchActionListener(FavoritesAdapter.EditFolderViewHolder editFolderViewHolder) {
        this.owner = editFolderViewHolder;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        FavoritesAdapter.EditFolderViewHolder editFolderViewHolder = this.owner;
        FavoritesAdapter favoritesAdapter = editFolderViewHolder.getOwnerAdapter();
        // Reads the adapter's newFolderName rather than the text view's content; a null or empty
        // name does nothing.
        if (!TextUtils.isEmpty(favoritesAdapter.newFolderName)) {
            favoritesAdapter.folderController.createFolder(favoritesAdapter.newFolderName);
            editFolderViewHolder.nameEdit.setText("");
            editFolderViewHolder.setEditMode(false);
        }
        // Always consumes the action, even when no folder was created.
        return true;
    }
}
