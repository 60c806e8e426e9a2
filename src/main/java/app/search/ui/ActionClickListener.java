/*
 * Dispatches a click to one of several screen actions chosen by the mode fixed at construction,
 * casting the stored data object to the type that mode expects. Mode 0 calls updateFrom on the
 * search results list with the index of its last article, mode 1 hides the keyboard and asks the
 * article presenter for the next match, mode 3 hands the click to a favorites folder fragment, and
 * every other mode goes up one folder in the favorites list.
 */
package app.search.ui;

import android.view.View;

import app.ui3.FavoritesFolderFragment;
import search.ArticleItemList;
import search.ArticleListState;

import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.BaseArticleActivity;
import com.galmefen.favorites_manager.FavoritesAdapter;

import java.util.List;

/**
 * One listener serves several screens; mode decides how data is cast, so a mode paired with the
 * wrong data type throws ClassCastException. Mode 2, which nothing constructs, is in
 * ActionClickListenerRoles.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object data;

    public ActionClickListener(int mode, Object data) {
        this.mode = mode;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0:
                SearchFragment2 fragment = (SearchFragment2) data;
                ArticleItemList adapter = (ArticleItemList) fragment.resultsAdapter.collection;
                if (adapter != null) {
                    List<ArticleListState.ArticleItem> articles = adapter.getItems();
                    if (articles != null && !articles.isEmpty()) {
                        // For a list of 5 articles this passes index 4; the typing and suggestion
                        // flags change only on this path, so a missing or empty list leaves the
                        // fragment untouched.
                        adapter.updateFrom(articles.size() - 1);
                        fragment.userTyping = true;
                        fragment.allowSuggestion = false;
                        return;
                    }
                    return;
                }
                return;
            case 1:
                BaseArticleActivity activity = (BaseArticleActivity) data;
                activity.hideSoftKeyboard();
                ((ArticleControllerBase) activity.presenter).findNext();
                return;
            case 3:
                FavoritesFolderFragment parent = (FavoritesFolderFragment) data;
                parent.onActionClick();
                return;
            default:
                // Every mode other than 0, 1 and 3 lands here, so the data must be an up-folder
                // holder, and a missing adapter listener makes the click do nothing.
                FavoritesAdapter.UpFolderViewHolder h = (FavoritesAdapter.UpFolderViewHolder) data;
                FavoritesAdapter a = h.adapter;
                // Going up a folder is disabled while editing.
                if (a.listener != null && !FavoritesAdapter.Mode.EDITING_MODE.equals(a.mode)) {
                    a.listener.onBackPressed();
                    return;
                }
                return;
        }
    }
}
