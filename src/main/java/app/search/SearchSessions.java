/*
 * Keeps one lazily built engine per session id and routes scroll searches and full-text searches
 * to the engine of the given session. getEngine is the only way to reach an engine. The first call
 * for an id constructs the engine, initialises it with the stored context and download controller,
 * and caches it in engines for every later call with that id. scroll passes its arguments straight
 * through. search first fills in missing directions from the dictionary and always asks for the
 * full-text headword list.
 */
package app.search;

import android.content.Context;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.engine.nativewrapper.ListType;
import com.galmefen.engine.rx.scrollandfts.ScrollAndFtsEngine;
import com.galmefen.native_engine.SearchType;

import app.observable.SearchCollectionView;

import java.util.Collection;
import java.util.HashMap;

import search.ArticleItemList;
import search.ScrollResult;
import search.SearchOptions;

/**
 * The search engine of the search screens: one scroll/FTS engine per session (controller type),
 * so the searches of one screen do not cancel those of another.
 */
public final class SearchSessions {
    /**
     * Entries are never removed, so an engine lives as long as this object. HashMap also accepts a
     * null session id as a key of its own.
     */
    public final HashMap<String, ScrollAndFtsEngine> engines = new HashMap<>();
    public final Context context;
    public final DownloadController downloadController;

    public SearchSessions(Context context, DownloadController downloadController) {
        this.context = context;
        this.downloadController = downloadController;
    }

    public ScrollAndFtsEngine getEngine(String sessionId) {
        ScrollAndFtsEngine engine = engines.get(sessionId);
        // init runs before put, so an engine whose init throws is not cached, and the next call
        // for that id builds a new one.
        if (engine == null) {
            engine = new ScrollAndFtsEngine();
            engine.init(context, downloadController);
            engines.put(sessionId, engine);
        }
        return engine;
    }

    public ScrollResult scroll(String sessionId, Dictionary.DictionaryId dictionaryId, ListType listType,
                               Dictionary.Direction direction, String query,
                               Collection<Dictionary.Direction> directions, boolean withRecognition) {
        return getEngine(sessionId).scrollSearch(dictionaryId, listType, direction, query, directions, withRecognition);
    }

    /**
     * Searches the dictionary's full-text lists; the directions of the results come from the
     * dictionary when none are given.
     */
    public SearchCollectionView<ArticleItemList, Dictionary.Direction> search(String sessionId, Dictionary.DictionaryId dictionaryId,
                                                                              Dictionary.Direction direction, String query,
                                                                              Collection<Dictionary.Direction> directions,
                                                                              SearchType searchType, SearchOptions searchOptions,
                                                                              Boolean withRecognition) {
        // Only a null collection triggers the lookup; an empty one is passed on as given. If
        // findDictionary returns null, directions stay null.
        if (directions == null) {
            Dictionary dictionary = downloadController.findDictionary(dictionaryId);
            directions = dictionary != null ? dictionary.directions : null;
        }
        return getEngine(sessionId).specialSearch(dictionaryId, ListType.FullTextSearchHeadword, direction, query,
                directions, searchType, searchOptions, withRecognition);
    }
}
