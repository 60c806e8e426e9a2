package com.galmefen.article_manager;

/**
 * Find-in-article as the article controller holds it; the listeners hear of each change of the
 * matches.
 */
public interface FindCallbacks {

    interface Listener {
        void onFindChanged();
    }
}
