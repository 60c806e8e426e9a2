package com.galmefen.article_manager;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import pair.ObjectPair;
import pair.ViewState;

/**
 * Contract between an article screen and its controller: styles, modes, navigation and state
 * restore.
 */
public interface ArticleView {

    /**
     * Empty marker; the On*Listener interfaces extend it to share one listener type.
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

    /**
     * EmptyArticleViewModel ignores enabled and always returns its hidden style.
     */
    ObjectPair getSpeechStyle(boolean enabled);

    ObjectPair getPlayStyle();

    ObjectPair getAddStyle();

    ObjectPair getRemoveStyle();

    void setActionBar(FragmentManager fragmentManager);

    void setTextScale(float scale);

    boolean isPlaying();

    boolean hasSound();

    void showDialog(FragmentActivity activity);

    void showIcon(int index, Context context, String text);

    void showNotification(Context context, int index, String title, String text);

    boolean isDark();

    void init(Context context);

    boolean isLoading();

    boolean matchesText(int index, String text);

    boolean toggleMute(boolean mute);

    void setLanguages(String from, String to);

    void release(Context context);

    void restoreState(String key, String value);
}
