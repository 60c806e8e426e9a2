/*
 * Wraps a favorites folder controller for choosing a target directory, forwarding directory,
 * selection, listener and dialog calls to it unchanged. It also holds one article, set through
 * setArticle, which moveArticle and moveFolder pass to the manager together with the controller's
 * current directory. Callers set the article, navigate the controller to the wanted directory, and
 * then call a move.
 */
package com.galmefen.favorites_manager;

import app.hint.HintType;
import androidx.fragment.app.FragmentManager;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

import io.reactivex.Observable;

public final class AddToDirectoryFavorites extends FavoritesDirectoryBase {
    public final BaseFavoritesController controller;

    public final FavoritesManager manager;

    public ArticleInfo article;

    /**
     * The provider key is "ADD_IN_DIRECTORY" followed by str, so the suffix decides which provider
     * the manager returns for this instance.
     */
    public AddToDirectoryFavorites(FavoritesManager favoritesManager, String str) {
        this.manager = favoritesManager;
        this.controller = favoritesManager.getFolderProvider("ADD_IN_DIRECTORY" + str);
    }

    @Override
    public final void clear() {
        this.controller.clear();
    }

    @Override
    public final boolean contains(String str) {
        return this.controller.contains(str);
    }

    @Override
    public final void release() {
        this.controller.release();
    }

    @Override
    public final DirectoryNode<ArticleInfo> getCurrentDirectory() {
        return this.controller.getCurrentDirectory();
    }

    @Override
    public final Observable<DirectoryNode<ArticleInfo>> getDirectoryObservable() {
        return this.controller.getDirectoryObservable();
    }

    @Override
    public final float getPosition() {
        return this.controller.getPosition();
    }

    @Override
    public final void setCurrentDirectory(DirectoryNode<ArticleInfo> directoryNode) {
        this.controller.setCurrentDirectory(directoryNode);
    }

    @Override
    public final void clearSelection() {
        this.controller.clearSelection();
    }

    @Override
    public final boolean hasItem(String str) {
        return this.controller.hasItem(str);
    }

    @Override
    public final boolean moveFolder() {
        // The stored article and the controller's current directory are both passed to the
        // manager, and the manager's result is returned as is.
        ArticleInfo article2 = this.article;
        DirectoryNode<ArticleInfo> currentDirectory = this.controller.getCurrentDirectory();
        return this.manager.moveFolder(article2, currentDirectory);
    }

    @Override
    public final void addListener(BaseFavoritesController.FavoritesChangeListener favoritesChangeListener) {
        this.controller.addListener(favoritesChangeListener);
    }

    @Override
    public final boolean moveArticle() {
        ArticleInfo article2 = this.article;
        // With no article set, this returns false and never calls the manager.
        if (article2 != null) {
            DirectoryNode<ArticleInfo> currentDirectory = this.controller.getCurrentDirectory();
            return this.manager.moveArticle(article2, currentDirectory);
        }
        return false;
    }

    @Override
    public final void setArticle(ArticleInfo articleInfo) {
        this.article = articleInfo;
        // A null article clears the field but leaves the controller's dictionary id as it was.
        if (articleInfo != null) {
            this.controller.setDictionaryId(articleInfo.dictionaryId.toString());
        }
    }

    @Override
    public final boolean showDialog(FragmentManager fragmentManager) {
        // Uses the AddToFavourites hint type, with no extra arguments.
        return this.controller.showDialog(HintType.AddToFavourites, fragmentManager, null);
    }

    @Override
    public final void removeListener(BaseFavoritesController.FavoritesChangeListener favoritesChangeListener) {
        this.controller.removeListener(favoritesChangeListener);
    }
}
