package com.galmefen.favorites_manager;

import java.util.List;

import io.reactivex.functions.Consumer;
import storage.Storage;

/**
 * The favourites store of the database manager: takes the stored articles once they are read and
 * (re)builds the folder tree from the stored folder records, each folder then reading its own
 * articles.
 */
public final class WordOfDayConsumer implements Consumer, Storage {
    public final BaseDBFavoritesManager manager;

    public WordOfDayConsumer(BaseDBFavoritesManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Object articles) {
        reload();
    }

    @Override
    public void reload() {
        BaseDBFavoritesManager manager = this.manager;
        List<PersistentDirectory> children;
        synchronized (manager.directories) {
            children = manager.loadChildDirectories("FAVORITES_SAVE_KEY");
        }
        BaseDBFavoritesManager.FavoriteDirectory root = manager.new FavoriteDirectory(null, "FAVORITES_SAVE_KEY", manager.getDictionaryPairs(), children);
        manager.rootDirectory = root;
        root.loadItems();
        manager.updateState(true);
    }
}
