package app.search.ui;

import android.content.Context;

import app.navigation.ArticleActions;
import app.search.SearchCallbacks;
import app.search.SearchSessions;
import app.search2.AllDictionariesList;
import app.search2.SearchCache;
import app.search2.SearchManager;
import com.galmefen.native_engine.SearchType;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.sound_manager.SoundStateNotifier;

import dictionary.selection.SelectionObserverBase;
import navigation.NavigationBridge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The factory of the search controllers: one controller per type, kept for the process, with the
 * managers they search through. It follows the dictionary manager and tells the controllers'
 * listeners when the selected dictionary or the list of dictionaries changes.
 */
public final class ControllerRegistry extends ControllerFactory implements DownloadController.DictionaryChangeListener {
    public final HashMap<String, SearchController> controllers = new HashMap<>();
    /**
     * The controller last handed out; a search fragment clears it when it stops.
     */
    public final AtomicReference<SearchController> activeController = new AtomicReference<>();
    public DownloadController downloadController;
    public SettingsManager settingsManager;
    public SoundStateNotifier soundNotifier;
    public SearchCallbacks testModeProvider;
    public SearchSessions searchEngine;
    /**
     * The selected dictionary, null while all dictionaries or none are selected.
     */
    public Dictionary.DictionaryId dictionaryId;
    public ArticleActions articleActions;
    /**
     * The search across all dictionaries, used while they are all selected, and its last results.
     */
    public final SearchManager allDictionariesSearch = new SearchManager();
    public AllDictionariesList allDictionariesResults;
    public NavigationBridge navigationBridge;
    public SelectionObserverBase selectionObserver;

    public void init(Context context, DownloadController downloadController, SettingsManager settingsManager) {
        this.downloadController = downloadController;
        this.settingsManager = settingsManager;
        this.searchEngine = new SearchSessions(context, downloadController);
        this.allDictionariesSearch.init(context, downloadController);
        this.dictionaryId = getSelectedDictionaryId();
        downloadController.addDictionaryListener(this);
        downloadController.getSelectionChanged().subscribe(changed -> onSelectionChanged());
    }

    @Override
    public SearchController createController(String controllerType) {
        SearchController controller = controllers.get(controllerType);
        if (controller == null) {
            controller = new SearchController2(controllerType, this, articleActions, navigationBridge, selectionObserver);
            // A new controller starts in the mode its presenter saved last: the word list (the
            // first tab) unless full-text search was chosen.
            ((SearchPresenter) controller).simpleSearch = settingsManager.getSetting(Boolean.TRUE,
                    "com.galmefen.search_manager.ParagonSearchManager.SAVE_IS_SCROLL_SELECTED");
            controllers.put(controllerType, controller);
        }
        // The selection may have changed while no controller was in use.
        dictionaryId = getSelectedDictionaryId();
        activeController.set(controller);
        return controller;
    }

    public Dictionary.DictionaryId getSelectedDictionaryId() {
        if (downloadController == null || downloadController.isAllDictionariesSelected()) {
            return null;
        }
        DictionaryAndDirection selected = downloadController.getSelectedDictionaryAndDirection();
        return selected != null ? selected.getDictionaryId() : null;
    }

    /**
     * The directions of the selected dictionary; null without one.
     */
    public Collection<Dictionary.Direction> getDirections() {
        Dictionary dictionary = downloadController != null ? downloadController.findDictionary(dictionaryId) : null;
        return dictionary != null ? dictionary.directions : null;
    }

    /**
     * Follows the dictionary manager's selection; the controllers' listeners hear of a new
     * dictionary.
     */
    public void onSelectionChanged() {
        Dictionary.DictionaryId previous = dictionaryId;
        dictionaryId = getSelectedDictionaryId();
        if (dictionaryId != null ? !dictionaryId.equals(previous) : previous != null) {
            for (SearchController controller : controllers.values()) {
                for (DictionaryChangeListener listener : new ArrayList<>(((SearchPresenter) controller).historyListeners)) {
                    listener.onDictionaryChanged(dictionaryId);
                }
            }
        }
    }

    /**
     * The headwords of every available dictionary that the query begins (a wildcard search, whose
     * mode is SearchType's order), or that a wildcard query matches.
     */
    public AllDictionariesList searchAllDictionaries(String query) {
        String pattern = query.contains("*") || query.contains("?") ? query : query + "*";
        SearchCache cache = allDictionariesSearch.startSearch(SearchType.SEARCH_TYPE_WILD_CARD.ordinal(), pattern);
        if (allDictionariesResults == null || allDictionariesResults.cache != cache) {
            allDictionariesResults = new AllDictionariesList(cache);
        }
        return allDictionariesResults;
    }

    @Override
    public void onDictionaryListChanged() {
        allDictionariesSearch.onDictionaryListChanged();
        onSelectionChanged();
        for (SearchController controller : controllers.values()) {
            SearchPresenter presenter = (SearchPresenter) controller;
            for (DictionaryListListener listener : new ArrayList<>(presenter.queryListeners)) {
                listener.onDictionaryListChanged();
            }
        }
    }
}
