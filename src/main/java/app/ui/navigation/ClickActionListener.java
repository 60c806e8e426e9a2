package app.ui.navigation;

import actions.DispatchAction;
import app.ui.DictionaryAction;
import app.ui3.FavoritesFolderFragment;

import android.app.Dialog;
import android.view.View;
import android.view.ViewParent;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.ArticleSearchPresenter;
import com.galmefen.article_manager.BaseArticleActivity;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryController;
import com.galmefen.dictionary_manager.DictionaryDetailsAdapter;
import com.galmefen.dictionary_manager.DictionaryItem;
import com.galmefen.favorites_manager.BaseFavoritesAdapter;
import com.galmefen.favorites_manager.FavoritesAdapter;

/**
 * Click handler shared by several screens. The type code picks both the action and the type that
 * target must have: 0 is a dictionary row holder, 1 a details holder, 2 an article activity, 3 a
 * folder dialog fragment, 4 a favorites footer holder, and any other value a favorites folder
 * holder. A target that does not match its code throws ClassCastException on click.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickActionListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DictionaryListAdapter.DictionaryViewHolder dictionaryViewHolder = (DictionaryListAdapter.DictionaryViewHolder) this.target;
                DictionaryAction dictionaryAction = dictionaryViewHolder.item;
                // The row holder's group must already hold a NavigationExpandableAdapter, or this
                // cast fails.
                NavigationExpandableAdapter navigationExpandableAdapter = (NavigationExpandableAdapter) dictionaryViewHolder.group;
                DictionaryItem dictionaryItem = dictionaryAction.dictionary;
                Dictionary.DictionaryId dictionaryId = null;
                // A row without a dictionary or without an id dispatches nothing, but the drawer
                // code below still runs.
                if ((dictionaryItem != null ? dictionaryItem.id : null) != null) {
                    if (dictionaryItem != null) {
                        dictionaryId = dictionaryItem.id;
                    }
                    ArticleSearchPresenter articleSearchPresenter = (ArticleSearchPresenter) navigationExpandableAdapter.articleManager;
                    articleSearchPresenter.runWithStateNotify(new DispatchAction(2, articleSearchPresenter, dictionaryId));
                }
                // The anchor is held weakly. Once it is cleared, the click changes the dictionary
                // only.
                View view2 = (View) navigationExpandableAdapter.anchorView.get();
                if (view2 != null) {
                    // close the drawer that hosts the list, if any
                    for (ViewParent parent = view2.getParent(); parent != null; parent = parent.getParent()) {
                        // Only the nearest enclosing DrawerLayout is considered. The walk stops
                        // there whatever o() returns.
                        if (parent instanceof DrawerLayout) {
                            DrawerLayout drawerLayout = (DrawerLayout) parent;
                            if (drawerLayout.isDrawerOpen(android.view.Gravity.START)) {
                                drawerLayout.closeDrawers();
                                return;
                            }
                            return;
                        }
                    }
                    return;
                }
                return;
            case 1:
                DictionaryDetailsAdapter.DetailsViewHolder detailsViewHolder = (DictionaryDetailsAdapter.DetailsViewHolder) this.target;
                ((DictionaryController) detailsViewHolder.adapter.controller).manager.openEntry(detailsViewHolder.entry);
                return;
            case 2:
                BaseArticleActivity baseArticleActivity = (BaseArticleActivity) this.target;
                // The keyboard is hidden before moving to the previous match.
                baseArticleActivity.hideSoftKeyboard();
                ((ArticleControllerBase) baseArticleActivity.presenter).findPrevious();
                return;
            case 3:
                FavoritesFolderFragment favoritesFolderFragment = (FavoritesFolderFragment) this.target;
                Dialog dialog = favoritesFolderFragment.dialog;
                if (dialog != null) {
                    // The pending folder name is cleared before dismissing. Without a dialog,
                    // nothing happens.
                    favoritesFolderFragment.newFolderName = null;
                    dialog.dismiss();
                    return;
                }
                return;
            case 4:
                BaseFavoritesAdapter.FavoritesAdapterListener favoritesAdapterListener = ((BaseFavoritesAdapter.FooterViewHolder) this.target).adapter.listener;
                if (favoritesAdapterListener != null) {
                    favoritesAdapterListener.onFooterClick();
                    return;
                }
                return;
            default:
                FavoritesAdapter.FolderViewHolder folderViewHolder = (FavoritesAdapter.FolderViewHolder) this.target;
                FavoritesAdapter favoritesAdapter = folderViewHolder.adapter;
                BaseFavoritesAdapter.FavoritesAdapterListener favoritesAdapterListener2 = favoritesAdapter.listener;
                if (favoritesAdapterListener2 != null) {
                    // Reported size is the height minus header, footer and extra rows. For
                    // example, 12 − 1 − 1 − 2 = 8.
                    favoritesAdapterListener2.onSizeChanged(((folderViewHolder.getHeight() - favoritesAdapter.getHeaderCount()) - favoritesAdapter.getFooterCount()) - favoritesAdapter.getExtraItemCount());
                    return;
                }
                return;
        }
    }
}
