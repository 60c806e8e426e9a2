/*
 * Abstract contract between news screens and their controller. It exposes the news items, the
 * current item and selection, text sizing, settings and the download flag, handles hint actions,
 * and keeps the NewsListListener observers that screens add and remove.
 */
package app.news;

import androidx.fragment.app.FragmentManager;

import com.galmefen.settings_manager.SettingsManager;
import app.hint.HintType;
import app.hint.PendingHint;

import java.util.ArrayList;
import java.util.List;

public abstract class NewsListPresenter {

    /**
     * Empty base type; Refreshable2 and Resettable extend it with refresh and reset.
     */
    public interface NewsListListener {
    }

    public abstract List<NewsItem> getItems();

    public abstract NewsItem getCurrentItem();

    public abstract ArrayList getSelectedItems();

    public abstract SettingsManager getSettings();

    public abstract boolean handleAction(HintType type, FragmentManager fm, PendingHint pendingHint);

    public abstract boolean isDownloading();

    public abstract void dismiss();

    public abstract float getTextSize();

    public abstract float getLineSpacing();

    public abstract void selectItem(NewsItem item);

    public abstract void clearSelection();

    public abstract void refresh2();

    public abstract void addListener(NewsListListener newsListListener);

    public abstract void removeListener(NewsListListener newsListListener);
}
