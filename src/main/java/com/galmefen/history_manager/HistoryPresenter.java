/*
 * Keeps the history list a screen shows, filtered to the controller's current section, and pushes
 * changes to listeners grouped by the interfaces they implement. The host calls onAttach, which
 * registers with the history manager, the controller and the settings controller and then runs
 * refreshAll; onDetach removes those registrations. Events from these sources, such as section
 * selection, items loaded, history cleared, settings changed and errors, lead to refreshAll or a
 * narrower update. These recompute the articles, loaded state, grid sizes and font size, and each
 * setter notifies its listeners only when its value changes. Sharing builds a renderer by
 * reflection and sends its text through a chooser.
 */
package com.galmefen.history_manager;

import android.content.Context;
import android.content.Intent;

import com.galmefen.actions.ActionHandler;
import com.galmefen.analytics.AnalyticsEvent;
import com.galmefen.analytics.AnalyticsTracker;
import com.galmefen.analytics.EventParams;
import com.galmefen.article_manager.Article;
import com.galmefen.article_manager.ArticleListMode;
import com.galmefen.article_manager.ArticleResult;
import com.galmefen.toolbar.ControllerBase;
import com.galmefen.controller.listeners.DictionarySelectionListener;
import com.galmefen.events.ExtendedListener;
import com.galmefen.events.ReadyListener;
import com.galmefen.events.SelectionListener;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary.DictionaryManager;
import com.galmefen.settings_manager.AppSettings;
import com.galmefen.settings_manager.SettingsController;
import com.galmefen.settings_manager.SettingsListener;
import com.galmefen.sound_manager.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HistoryPresenter extends HistoryPresenterBase implements HistoryErrorCallback, HistoryLoadCallback, HistoryClearCallback, SettingsListener, DictionarySelectionListener, ExtendedListener, SelectionListener, ReadyListener
{
    /**
     * The current filtered list. setArticles replaces it as a whole rather than changing it in
     * place.
     */
    private List<Article> articles = new ArrayList<>();
    /**
     * There is one list per listener interface. addListener puts an object into every list whose
     * interface it implements, so a single listener can receive several kinds of events.
     */
    private final List<HistoryItemsListener> articleListeners = new ArrayList<>();
    private final List<HistoryEventsListener> selectionListeners = new ArrayList<>();
    private final List<ShareMenuListener> itemListeners = new ArrayList<>();
    private final List<MenuUpdateListener> layoutListeners = new ArrayList<>();
    private final List<HistoryStateListener> updateListeners = new ArrayList<>();
    private final List<HistoryDataListener> fontSizeListeners = new ArrayList<>();
    private final List<HistoryLoadingListener> loadedListeners = new ArrayList<>();
    private final List<HistoryErrorListener> exceptionListeners = new ArrayList<>();
    private final SettingsController settingsManager;
    /**
     * Starts at the app default and is overwritten from stored settings by syncFontSize on each
     * refreshAll.
     */
    private float fontSize = AppSettings.getDefaultFontSize();
    private boolean historyEmpty = false;
    private final HistoryManager historyManager;
    private final ActionHandler articleOpener;
    private final ControllerBase searchState;
    private final DictionaryManager translationEngine;
    private final String title;
    private List<Article> selectedArticles = new ArrayList<>();
    /**
     * Both grid sizes start at 8; updateView sets them to 8 or 0 depending on isHistoryEmpty.
     */
    private int columnCount = 8;
    private int rowCount = 8;
    private boolean progressVisible;
    /**
     * Mirrors historyManager.isEmpty() as last seen by updateLoadedState, so it is true when the
     * manager reports no items.
     */
    private boolean loaded;
    private boolean emptyVisible;
    private final SoundManager soundManager;
    private final AnalyticsTracker inputHandler;
    /**
     * Instantiated by reflection in createRenderer each time the history is shared.
     */
    private final Class<HistoryBuilder> rendererClass;

    public HistoryPresenter(HistoryManager historyManager, ActionHandler articleOpener, SettingsController settings, DictionaryManager translationEngine, ControllerBase resources, SoundManager soundManager, AnalyticsTracker inputHandler, Class<HistoryBuilder> type, String name)
    {
        this.historyManager = historyManager;
        this.articleOpener = articleOpener;
        this.searchState = resources;
        this.settingsManager = settings;
        this.soundManager = soundManager;
        this.inputHandler = inputHandler;
        this.translationEngine = translationEngine;
        // Runs after historyManager and searchState are assigned, because fetchArticles reads
        // both; moving it above them would throw a NullPointerException.
        this.articles = fetchArticles();
        this.rendererClass = type;
        this.title = name;
    }

    private Intent createShareIntent(String mineType)
    {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when the given context is not an
        // activity.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType(mineType);
        return shareIntent;
    }

    void setFontSize(float fontSize)
    {
        // Uses an exact float comparison, so listeners hear only about a real change; setting 16f
        // when the size is already 16f fires nothing.
        if (this.fontSize != fontSize)
        {
            this.fontSize = fontSize;
            for (HistoryDataListener listener : fontSizeListeners)
            {
                listener.onFontSizeChanged();
            }
        }
    }

    private void setColumnCount(int columnCount)
    {
        if (this.columnCount != columnCount)
        {
            this.columnCount = columnCount;
            // Column and progress changes go to ShareMenuListener, while row and empty-view
            // changes go to MenuUpdateListener.
            notifyColumnsChanged();
        }
    }

    private void setProgressVisible(boolean visible)
    {
        if (progressVisible != visible)
        {
            progressVisible = visible;
            notifyProgressChanged();
        }
    }

    private void setRowCount(int rowCount)
    {
        if (this.rowCount != rowCount)
        {
            this.rowCount = rowCount;
            notifyRowsChanged();
        }
    }

    private void notifyError(Exception e)
    {
        for (HistoryErrorListener listener : exceptionListeners)
        {
            listener.onError(e);
        }
    }

    private void setEmptyVisible(boolean emptyVisible)
    {
        if (this.emptyVisible != emptyVisible)
        {
            this.emptyVisible = emptyVisible;
            notifyEmptyChanged();
        }
    }

    private void refreshAll()
    {
        // Order matters: articles are reloaded before updateView reads them, and loaded is updated
        // before updateView uses it in the visibility flags.
        reloadArticles();
        updateLoadedState();
        updateView();
        syncFontSize();
    }

    private void reloadArticles()
    {
        setArticles(fetchArticles());
    }

    private List<Article> fetchArticles()
    {
        List<Article> historyItems = new LinkedList<>();
        // With a section selected, only items whose dictionary equals that section are kept, in
        // the manager's order. Without a controller or section, all items are copied. Either way
        // the result is a new list, so later changes to the manager's items do not alter it.
        if (searchState != null && searchState.getSection() != null)
        {
            for (Article item : historyManager.getHistoryItems())
            {
                if (item.getDictionary().equals(searchState.getSection()))
                {
                    historyItems.add(item);
                }
            }
        }
        else
        {
            historyItems = new LinkedList<>(historyManager.getHistoryItems());
        }
        return historyItems;
    }

    private void syncFontSize()
    {
        if (settingsManager != null)
        {
            // Reads the stored settings on every refresh, so a font size changed while the
            // presenter was detached is picked up on the next refresh.
            setFontSize(settingsManager.loadSettings().getFontSize());
        }
    }

    private void updateView()
    {
        if (searchState != null)
        {
            // When isHistoryEmpty is true, the grid is 8 by 8 and the controller is moved to the
            // selection count. Otherwise the controller shows everything and the grid collapses to
            // 0 by 0.
            if (isHistoryEmpty())
            {
                setRowCount(8);
                setColumnCount(8);
                searchState.setPosition(getSelectedArticles().size());
            }
            else
            {
                searchState.showAll();
                setRowCount(0);
                setColumnCount(0);
                // The empty and progress flags are true only when the filtered list has items and
                // the manager is not empty. For example, three items with loaded false gives true,
                // while no items gives false whatever loaded is.
                setEmptyVisible(!getArticles().isEmpty() && !loaded);
                setProgressVisible(!getArticles().isEmpty() && !loaded);
            }
        }
    }

    private void updateLoadedState()
    {
        // Listeners receive the new value, and only when it flips.
        if (loaded != historyManager.isEmpty())
        {
            loaded = historyManager.isEmpty();
            for (HistoryLoadingListener listener : loadedListeners)
            {
                listener.onLoadedChanged(loaded);
            }
        }
    }

    private void notifyColumnsChanged()
    {
        for (ShareMenuListener listener : itemListeners)
        {
            listener.onColumnCountChanged();
        }
    }

    private void notifyProgressChanged()
    {
        for (ShareMenuListener listener : itemListeners)
        {
            listener.onProgressVisibilityChanged();
        }
    }

    private void notifyRowsChanged()
    {
        for (MenuUpdateListener listener : layoutListeners)
        {
            listener.onRowCountChanged();
        }
    }

    private void notifyEmptyChanged()
    {
        for (MenuUpdateListener listener : layoutListeners)
        {
            listener.onEmptyVisibilityChanged();
        }
    }

    private HistoryBuilder createRenderer()
    {
        // Any failure to instantiate, such as a missing public no-argument constructor, returns
        // null, and shareHistory then does nothing.
        if (rendererClass == null)
        {
            return null;
        }
        try
        {
            return rendererClass.newInstance();
        }
        catch (InstantiationException | IllegalAccessException instantiationException)
        {
            return null;
        }
    }

    @Override
    public void openArticle(int index, Context context)
    {
        ArticleResult articleResult = new ArticleResult(ArticleListMode.A_Z_OF_DICTIONARY);
        // The index refers to the filtered list held now; an index outside it makes get throw
        // IndexOutOfBoundsException.
        articleOpener.canHandleWithView(articles.get(index), articleResult, context);
    }

    @Override
    public void shareHistory(Context context, ShareData shareData)
    {
        HistoryBuilder builderInstance = createRenderer();
        if (builderInstance != null)
        {
            // Nothing is shared when the filtered list is empty, nor when no renderer could be
            // built.
            if (articles.isEmpty())
            {
                return;
            }
            Intent intent = createShareIntent("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, shareData.getSubject());
            // The share color goes in through withCount, the subject as the query, then the
            // current articles, and the footer as the key. The renderer's toString produces the
            // text, which is trimmed of outer whitespace.
            intent.putExtra(Intent.EXTRA_TEXT, builderInstance.withCount(shareData.getColor()).withQuery(shareData.getSubject()).withItems(articles).withKey(shareData.getFooter()).toString().trim());
            context.startActivity(Intent.createChooser(intent, shareData.getChooserTitle()));
        }
    }

    @Override
    public void onSelect(Dictionary.DictionaryId request)
    {
        refreshAll();
    }

    @Override
    public void addListener(HistoryListener listener)
    {
        // Each check is independent, and contains keeps the same object from being added twice to
        // one list.
        if (listener instanceof HistoryItemsListener && !articleListeners.contains(listener))
        {
            articleListeners.add((HistoryItemsListener) listener);
        }
        if (listener instanceof HistoryEventsListener && !selectionListeners.contains(listener))
        {
            selectionListeners.add((HistoryEventsListener) listener);
        }
        if (listener instanceof HistoryStateListener && !updateListeners.contains(listener))
        {
            updateListeners.add((HistoryStateListener) listener);
        }
        if (listener instanceof HistoryDataListener && !fontSizeListeners.contains(listener))
        {
            fontSizeListeners.add((HistoryDataListener) listener);
        }
        if (listener instanceof MenuUpdateListener && !layoutListeners.contains(listener))
        {
            layoutListeners.add((MenuUpdateListener) listener);
        }
        if (listener instanceof ShareMenuListener && !itemListeners.contains(listener))
        {
            itemListeners.add((ShareMenuListener) listener);
        }
        if (listener instanceof HistoryLoadingListener && !loadedListeners.contains(listener))
        {
            loadedListeners.add((HistoryLoadingListener) listener);
        }
        if (listener instanceof HistoryErrorListener && !exceptionListeners.contains(listener))
        {
            exceptionListeners.add((HistoryErrorListener) listener);
        }
    }

    @Override
    public void onSettingsChanged(AppSettings settings)
    {
        setFontSize(settings.getFontSize());
    }

    @Override
    public void onHistoryError(Exception exception)
    {
        notifyError(exception);
    }

    void setArticles(List<Article> articles)
    {
        this.articles = articles;
        for (HistoryItemsListener listener : articleListeners)
        {
            listener.onItemsChanged(this.articles);
        }
    }

    public boolean isHistoryEmpty()
    {
        return historyEmpty;
    }

    @Override
    boolean dispatchAction(AnalyticsEvent event, androidx.fragment.app.FragmentManager manager, EventParams params)
    {
        // Without a tracker, the action is reported as not handled.
        if (inputHandler != null)
        {
            return inputHandler.handleEvent(event, manager, params);
        }
        return false;
    }

    @Override
    public List<Article> getArticles()
    {
        // Wraps the list held at call time. After setArticles replaces that list, a view returned
        // earlier still shows the old items.
        return Collections.unmodifiableList(articles);
    }

    @Override
    public void removeListener(HistoryListener listener)
    {
        if (listener instanceof HistoryItemsListener)
        {
            articleListeners.remove(listener);
        }
        if (listener instanceof HistoryEventsListener)
        {
            selectionListeners.remove(listener);
        }
        if (listener instanceof HistoryStateListener)
        {
            updateListeners.remove(listener);
        }
        if (listener instanceof HistoryDataListener)
        {
            fontSizeListeners.remove(listener);
        }
        if (listener instanceof MenuUpdateListener)
        {
            layoutListeners.remove(listener);
        }
        if (listener instanceof ShareMenuListener)
        {
            itemListeners.remove(listener);
        }
        if (listener instanceof HistoryLoadingListener)
        {
            loadedListeners.remove(listener);
        }
        if (listener instanceof HistoryErrorListener)
        {
            exceptionListeners.remove(listener);
        }
    }

    @Override
    public void onItemsLoaded(List<Article> items)
    {
        refreshAll();
    }

    public List<Article> getSelectedArticles()
    {
        return Collections.unmodifiableList(selectedArticles);
    }

    @Override
    public void onPositionChanged(int position)
    {
        // do nothing
    }

    @Override
    public float getFontSize()
    {
        return fontSize;
    }

    @Override
    public boolean isLoaded()
    {
        return loaded;
    }

    @Override
    public void saveHistory()
    {
        // Removes from the manager every item in the current filter, or all items when no section
        // is selected. The list is fetched fresh rather than taken from articles.
        historyManager.removeItems(fetchArticles());
    }

    @Override
    public int getColumnCount()
    {
        return columnCount;
    }

    @Override
    public int getRowCount()
    {
        return rowCount;
    }

    @Override
    public boolean isProgressVisible()
    {
        return progressVisible;
    }

    @Override
    public boolean isEmptyVisible()
    {
        return emptyVisible;
    }

    @Override
    void onAttach()
    {
        // Registers with all three sources and then refreshes; onDetach removes the same
        // registrations, so the two calls should come in pairs.
        historyManager.addListener(this);
        if (searchState != null)
        {
            searchState.addListener(this);
        }
        if (settingsManager != null)
        {
            settingsManager.addListener(this);
        }
        refreshAll();
    }

    @Override
    void onDetach()
    {
        historyManager.removeListener(this);
        if (searchState != null)
        {
            searchState.removeListener(this);
        }
        if (settingsManager != null)
        {
            settingsManager.removeListener(this);
        }
    }

    @Override
    public void onCleared()
    {
        // Unlike refreshAll, this leaves the articles and font size as they were and only
        // recomputes the loaded state and the view flags.
        updateLoadedState();
        updateView();
    }
}
