/*
 * Package-private contract between the news list screen and its data source. NewsListFragment
 * calls it for items, text size, the enable flag and user actions, and DefaultNewsController
 * implements it over NewsIntentKeys. ControllerListener is an empty marker type that
 * NewsRefreshListener extends, since the fragment passes itself to addListener.
 */
package com.galmefen.news_manager;

import app.hint.HintType;
import app.hint.PendingHint;

import java.util.List;

abstract class NewsController {
    interface ControllerListener {
    }

    abstract void addListener(ControllerListener controllerListener);

    public abstract List<NewsItem> getItems();

    abstract boolean handleAction(HintType analyticsEvent, androidx.fragment.app.FragmentManager fragmentManager, PendingHint eventParams);

    abstract void markAsRead(NewsItem newsItem);

    abstract void refresh();

    abstract void removeListener(ControllerListener controllerListener);

    abstract void reload();

    public abstract boolean isNightMode();

    abstract void setActive(boolean isActive);

    abstract NewsItem getCurrentItem();

    public abstract float getTextSizeMin();

    public abstract float getTextSizeMax();
}
