package com.galmefen.news_manager;

import java.util.List;

/**
 * The news manager of the news_manager screens: it keeps the news, opens and marks them read,
 * tells its listeners about changes and hands out the screens' controllers by key.
 */
public abstract class NewsIntentKeys {

    /**
     * Marker type of the manager's listeners.
     */
    public interface NewsListener {
    }

    /**
     * Whether the news run on their own or inside the app's container.
     */
    public enum NewsManagerCallback {
        STANDALONE_MODE,
        CONTAINER_MODE
    }

    abstract List<NewsItem> getNewsItems();

    abstract NewsController getController(String key);

    abstract NewsItem getLastOpenedItem();

    public abstract int getNewsCount();

    public abstract void checkForUpdates();

    abstract void markAllAsRead();

    public abstract void openItem(int id);

    public abstract void addListener(NewsListener listener);

    public abstract void removeListener(NewsListener listener);

    public abstract void setTestMode(boolean enabled);

    public abstract boolean isTestMode();
}
