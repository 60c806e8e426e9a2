/*
 * Declares what a history screen needs from its presenter: opening and sharing articles,
 * registering listeners, the article list and its display state, and the package-private onAttach,
 * onDetach and dispatchAction hooks that HistoryPresenter implements.
 */
package com.galmefen.history_manager;

import android.content.Context;

import com.galmefen.analytics.AnalyticsEvent;
import com.galmefen.analytics.EventParams;
import com.galmefen.article_manager.Article;

import java.util.List;

abstract public class HistoryPresenterBase
{
    abstract public void openArticle(int position, Context context);

    abstract public void shareHistory(Context context, ShareData shareData);

    abstract public void addListener(HistoryListener callback);

    abstract boolean dispatchAction(AnalyticsEvent event, androidx.fragment.app.FragmentManager manager, EventParams params);

    abstract public List<Article> getArticles();

    abstract public void removeListener(HistoryListener listener);

    abstract public float getFontSize();

    abstract public boolean isLoaded();

    abstract public void saveHistory();

    abstract public int getColumnCount();

    abstract public int getRowCount();

    abstract public boolean isProgressVisible();

    abstract public boolean isEmptyVisible();

    abstract void onAttach();

    abstract void onDetach();

    /**
     * An empty marker type; HistoryPresenter sorts each listener into lists by the sub-interfaces
     * it also implements.
     */
    interface HistoryListener
    {
    }
}
