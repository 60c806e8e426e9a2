/*
 * Abstract contract for the favourites store. It covers article checks, deletion and moves into a
 * DirectoryNode folder, folder create, rename and remove under a parent node, and controllers
 * looked up by path. It also exposes an Observable feed, a PublishSubject store, the Storage and
 * listener registration. Only signatures are declared here; behaviour, threading and the meaning
 * of each boolean result belong to the subclass.
 */
package com.galmefen.favorites_manager;

import androidx.fragment.app.FragmentManager;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

import storage.Storage;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * FavoritesManager allows access to all "bookmarks" API
 */

public abstract class FavoritesManager {

    /**
     * Declares no methods; addListener and removeListener take it.
     */
    public interface Listener {
    }

    public abstract boolean canDelete(ArticleInfo object);

    public abstract boolean deleteArticle(ArticleInfo object);

    public abstract boolean moveItem(ArticleInfo object, DirectoryNode<ArticleInfo> toFolder);

    public abstract boolean moveFolder(ArticleInfo object, DirectoryNode<ArticleInfo> toFolder);

    /**
     * Takes a raw ArrayList, so element types are not checked at compile time.
     */
    public abstract boolean deleteItems(ArrayList objects);

    public abstract boolean moveArticle(ArticleInfo object, DirectoryNode<ArticleInfo> toFolder);

    public abstract boolean isArticleAdded(ArticleInfo item);

    public abstract boolean hasFavorites();

    /**
     * Receives both a parent node and a path string beside the new name.
     */
    public abstract boolean createFolder(DirectoryNode<ArticleInfo> parentFolder, String path, String folderName);

    public abstract boolean updateFolder(DirectoryNode<ArticleInfo> parentFolder, String folderOldName,
                                         String newName);

    public abstract boolean removeFolder(DirectoryNode<ArticleInfo> parentFolder, String folderName);

    public abstract boolean confirmDeletion(FragmentManager fragmentManager, ArticleInfo object);

    public abstract List<ArticleInfo> getFavorites();

    public abstract BaseFavoritesController getFolderProvider(String path);

    public abstract BaseFavoritesController getFolder(String fullPath);

    public abstract Observable getFavoritesProvider();

    public abstract PublishSubject getFavoritesStore();

    public abstract Storage getStorage();

    public abstract void addListener(Listener listener);

    public abstract void removeListener(Listener listener);

    /**
     * Whether the favourites can't be changed now; the article screens then keep their add and
     * remove state.
     */
    public abstract boolean isLocked();
}
