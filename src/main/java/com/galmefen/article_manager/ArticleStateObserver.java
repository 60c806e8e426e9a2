/*
 * A marker ArticleListener plus five single-callback interfaces. runWithStateNotify checks each
 * listener with instanceof, so a listener that implements several interfaces gets each matching
 * callback.
 */
package com.galmefen.article_manager;

public interface ArticleStateObserver
{
    public static interface ArticleListener
    {
    }
    public static interface ContentChangeListener extends ArticleListener
    {
        void onContentChanged();
    }
    public static interface VisibilityListener extends ArticleListener
    {
        void onVisibilityChanged();
    }
    public static interface PrimaryStateListener extends ArticleListener
    {
        void onPrimaryStateChanged();
    }
    public static interface OptionsStateListener extends ArticleListener
    {
        void onOptionsChanged();
    }
    public static interface SecondaryStateListener extends ArticleListener
    {
        void onSecondaryStateChanged();
    }
}
