/*
 * Forwards list events from the favorites adapter to the fragment that owns it. Folder clicks open
 * folders, back navigates up, and filter, sort and title events reach the fragment's overridable
 * hooks. Item opens go through the controller's article actions. setupRecycler installs one
 * instance as the adapter's listener.
 */
package com.galmefen.favorites_manager;

import android.os.Handler;
import android.view.View;

import com.galmefen.article_manager.ArticleInfo;

import app.ui3.BackKeyListener;
import app.ui3.ShowKeyboardRunnable;

public final class FavoritesListListener implements BaseFavoritesAdapter.FavoritesAdapterListener {
    public final BaseFavoritesFragment fragment;

    public FavoritesListListener(BaseFavoritesFragment fragmentObj) {
        this.fragment = fragmentObj;
    }

    @Override
    public void onItemLongClick(View view, boolean empty) {
        // A new Handler uses the calling thread's looper, so the keyboard runnable runs after the
        // current event instead of inside it.
        new Handler().post(new ShowKeyboardRunnable(this.fragment, view, empty));
    }

    @Override
    public void onFolderClick(int clickedItemPosition) {
        this.fragment.openFolder(clickedItemPosition);
    }

    @Override
    public void onCheckedChanged(String filterName, boolean hasChanges) {
        this.fragment.onFilterChanged(filterName, hasChanges);
    }

    @Override
    public void onSortChanged(int color) {
        this.fragment.showSortMenu(color);
    }

    @Override
    public void onTitleChanged(String folderTitle) {
        this.fragment.onFolderRenamed(folderTitle);
    }

    @Override
    public void onBackPressed() {
        this.fragment.navigateUp();
    }

    @Override
    public void onSelectionCleared() {
    }

    @Override
    public void openItem(ArticleInfo item) {
        // Needs the fragment's controller, which is set only once onResume has found a favorites
        // manager.
        this.fragment.controller.articleActions.showArticle(item, this.fragment.getContext());
    }

    @Override
    public void onListReady() {
        // Repeats the focus and back-key setup from onResume, so the back key keeps working after
        // the list is rebuilt.
        View view = this.fragment.getView();
        if (view != null) {
            view.setFocusableInTouchMode(true);
            this.fragment.getView().requestFocus();
            this.fragment.getView().setOnKeyListener(new BackKeyListener(this.fragment));
        }
    }
}
