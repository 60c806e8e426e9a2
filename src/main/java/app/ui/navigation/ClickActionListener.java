/*
 * Routes a click to one of four actions, chosen by the integer type given at construction. Each
 * branch casts the stored target to the object it works on. Type 1 opens the entry held by a
 * dictionary details row. Type 2 hides the soft keyboard and asks the article presenter for the
 * previous match. Type 3 clears a pending folder name and dismisses the fragment's dialog. Any
 * other type reports a folder index to the favorites adapter's listener.
 */
package app.ui.navigation;

import app.ui3.FavoritesFolderFragment;

import android.app.Dialog;
import android.view.View;

import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.BaseArticleActivity;
import com.galmefen.dictionary_manager.DictionaryController;
import com.galmefen.dictionary_manager.DictionaryDetailsAdapter;
import com.galmefen.favorites_manager.BaseFavoritesAdapter;
import com.galmefen.favorites_manager.FavoritesAdapter;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Values 1, 2 and 3 have their own cases, and every other value,
     * 0 included, takes the default branch.
     */
    public final int type;
    /**
     * Object the chosen branch casts and acts on. Its runtime class must match what that branch
     * expects, or the cast throws ClassCastException.
     */
    public final Object target;

    public ClickActionListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 1:
                DictionaryDetailsAdapter.DetailsViewHolder detailsViewHolder = (DictionaryDetailsAdapter.DetailsViewHolder) this.target;
                ((DictionaryController) detailsViewHolder.adapter.controller).manager.openEntry(detailsViewHolder.entry);
                return;
            case 2:
                BaseArticleActivity baseArticleActivity = (BaseArticleActivity) this.target;
                baseArticleActivity.hideSoftKeyboard();
                ((ArticleControllerBase) baseArticleActivity.presenter).findPrevious();
                return;
            case 3:
                FavoritesFolderFragment favoritesFolderFragment = (FavoritesFolderFragment) this.target;
                Dialog dialog = favoritesFolderFragment.dialog;
                // With no dialog showing, the click changes nothing and newFolderName keeps its
                // value.
                if (dialog != null) {
                    favoritesFolderFragment.newFolderName = null;
                    dialog.dismiss();
                    return;
                }
                return;
            default:
                FavoritesAdapter.FolderViewHolder folderViewHolder = (FavoritesAdapter.FolderViewHolder) this.target;
                FavoritesAdapter favoritesAdapter = (FavoritesAdapter) folderViewHolder.getBindingAdapter();
                BaseFavoritesAdapter.FavoritesAdapterListener favoritesAdapterListener2 = favoritesAdapter.listener;
                // With no listener registered on the adapter, the folder click is dropped.
                if (favoritesAdapterListener2 != null) {
                    // Reported index is the position minus header, folder and new-folder rows. For
                    // example, 12 − 1 − 1 − 2 = 8.
                    favoritesAdapterListener2.onFolderClick(((folderViewHolder.getAdapterPosition() - favoritesAdapter.getHeaderCount()) - favoritesAdapter.getFolderRowCount()) - favoritesAdapter.getNewFolderRowCount());
                    return;
                }
                return;
        }
    }
}
