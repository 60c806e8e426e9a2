/*
 * Declares what an article screen exposes to its hosts: the view and check state of each control,
 * queries on its current mode, and calls to open, navigate, search, play and restore articles.
 * Other classes here cast it to ArticleControllerBase, which EmptyArticleViewModel extends with
 * its controls hidden. Listener is only a marker that the specific listener interfaces extend.
 */
package com.galmefen.article_manager;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import pair.ObjectPair;
import pair.ViewState;

public interface ArticleView {

    /**
     * Marker with no methods; OnClearListener, OnCloseListener and the other On…Listener
     * interfaces all extend it.
     */
    interface Listener {
    }

    ObjectPair getFooterStyle();

    ObjectPair getHeaderStyle();

    String getTitle();

    void open(ArticleInfo articleInfo, ArticleRef articleRef);

    void openArticle(ArticleInfo articleInfo);

    ObjectPair getCloseStyle();

    ObjectPair getSearchStyle();

    ViewState getToolbarMode();

    void reload();

    ViewState getNavMode();

    void setHighlight(int index, String text);

    boolean onRestoreState(String state);

    void refresh();

    ObjectPair getShareStyle();

    ObjectPair getPrintStyle();

    int[] getIndices(String text);

    ObjectPair getSpeechStyle(boolean enabled);

    ObjectPair getPlayStyle();

    ObjectPair getAddStyle();

    ObjectPair getRemoveStyle();

    void setActionBar(FragmentActivity fragmentHost);

    void setTextScale(float scale);

    boolean isPlaying();

    boolean hasSound();

    void showDialog(FragmentManager fragment);

    void showIcon(int index, Context context, String text);

    void showNotification(Context context, int index, String title, String text);

    boolean isDark();

    void init(Context context);

    boolean isLoading();

    boolean matchesText(int index, String text);

    boolean toggleMute(boolean mute);

    /**
     * The article screen's previous and next: toggleMute(true) and toggleMute(false).
     */
    default boolean showPrevious() {
        return toggleMute(true);
    }

    default boolean showNext() {
        return toggleMute(false);
    }

    void setLanguages(String from, String to);

    void release(Context context);

    void restoreState(String key, String value);

    /*
     * The states and actions of ArticleControllerBase's screens.
     */

    ObjectPair getBackState();

    ObjectPair getForwardState();

    ObjectPair getSearchControlState();

    ObjectPair getPopupControlState();

    ViewState getDictionaryState();

    String getArticleKey();

    ViewState getSearchVisibility();

    void navigateToFoundArticle(int groupIndex, String text);

    boolean isMorphologyArticle();

    boolean isDictionaryNavigable();

    ObjectPair getSearchState(boolean next);

    void openPurchase(FragmentActivity activity);

    ObjectPair getSearchStateRaw();

    /**
     * ArticleTask calls this with null for both arguments when it is asked to open a null article.
     */
    void switchArticle(ArticleInfo article, ArticleRef articleRef);

    boolean isSearchCheckedFlag();

    boolean hasSound(String language);

    void playSound(String soundPath, String word);

    void showDialog(FragmentActivity activity);
}
