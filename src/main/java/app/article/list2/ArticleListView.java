/*
 * Abstract contract that the list screen uses as its presenter. It answers data queries (articles,
 * text size, dictionary and its id) and menu-state queries (item visibility and enabled flags). It
 * also performs actions: opening an article, reloading, clearing history, handling hints and
 * showing the share dialog. attach and detach bracket its lifecycle, and ViewCallback listeners
 * are registered and removed through it.
 */
package app.article.list2;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.hint.HintType;
import app.hint.PendingHint;

import com.galmefen.article_manager.ArticleInfo;

import java.util.List;

import text.TextProvider;

public abstract class ArticleListView {

    public abstract void addCallback(app.article.list2.ArticleListView.ViewCallback viewCallback);

    public abstract void clearHistory();

    public abstract String getDictionaryId();

    public abstract TextProvider getDictionary();

    public abstract List<ArticleInfo> getArticles();

    public abstract int getShareItemVisibility();

    public abstract int getDeleteItemVisibility();

    public abstract float getTextSize();

    public abstract boolean handleMenuItem(HintType hintType, FragmentManager fragmentManager, PendingHint pendingHint);

    public abstract boolean hasItems();

    public abstract boolean isDeleteEnabled();

    public abstract boolean isShareEnabled();

    public abstract void openArticle(Context context, int i);

    public abstract void reloadAll();

    public abstract void removeCallback(app.article.list2.ArticleListView.ViewCallback viewCallback);

    public abstract void showShareDialog(Context context, ShareInfo params);

    public abstract void attach();

    public abstract void detach();

    /**
     * Empty marker type; ClearListener, ConfirmListener and DismissListener extend it so they can
     * be passed to addCallback.
     */
    public interface ViewCallback {
    }
}
