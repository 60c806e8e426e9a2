package com.galmefen.word_of_day;

import com.galmefen.favorites_manager.BaseFavoritesManager;

import java.util.concurrent.Callable;

/**
 * The favourites a word of the day may be drawn from: every article of the favourites manager's
 * tree, read when the task runs.
 */
public final class WordOfDayTask implements Callable {
    public final int kind;
    public final BaseFavoritesManager manager;

    public WordOfDayTask(int kind, BaseFavoritesManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public Object call() {
        return manager.getFavorites();
    }
}
