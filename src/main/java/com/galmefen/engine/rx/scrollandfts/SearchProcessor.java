/*
 * Opens the task's dictionary in the native engine and fills a SearchOutput from it. A
 * SpecialSearchTask runs a full-text search on each list of the task's list type and then collects
 * every search-result list with a matching direction. Any other task resets one word list and
 * finds the row for the query.
 */
package com.galmefen.engine.rx.scrollandfts;

import android.content.Context;
import android.util.SparseArray;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ListInfo;
import com.galmefen.engine.nativewrapper.ListType;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.engine.nativewrapper.VariantType;

import java.util.Collection;

/**
 * Runs a search task on the dictionary's engine.
 */
public final class SearchProcessor {
    public static final int[] ROOT_PATH = new int[0];

    /**
     * An empty output when the dictionary is unknown or can't be opened.
     */
    public SearchOutput process(Context context, Dictionary dictionary, SearchTask task) {
        NativeDictionary nativeDictionary = dictionary != null ? NativeDictionary.open(context, dictionary, false, true) : null;
        if (nativeDictionary == null) {
            // A null dictionary also ends here, so the output takes its id from the task.
            return new EmptySearchOutput(task.dictionaryId, task);
        }
        SearchOutput output = new SearchOutput(dictionary.id, task);
        output.nativeDictionary = nativeDictionary;
        SparseArray<ListInfo> lists = nativeDictionary.getLists(task.listType);
        if (task instanceof SpecialSearchTask) {
            SpecialSearchTask special = (SpecialSearchTask) task;
            // The search modes of the engine follow the order of SearchType.
            for (int i = 0; i < lists.size(); i++) {
                // The engine's search mode is the ordinal of the search type, so reordering
                // SearchType changes which search runs.
                nativeDictionary.fullTextSearch(lists.keyAt(i), task.query, special.searchType.ordinal(), special.searchOptions);
            }
            // The result ids are read back after all the searches have run, and a direction is
            // picked for each one from its language.
            SparseArray<ListInfo> results = nativeDictionary.getLists(ListType.SearchResult);
            for (int i = 0; i < results.size(); i++) {
                output.listIds.add(results.keyAt(i));
                output.directions.add(directionOf(results.valueAt(i), task.directions, task.direction));
            }
        } else {
            int listId = -1;
            // The list of the asked direction's source language, else the first one.
            for (int i = 0; i < lists.size() && listId < 0; i++) {
                if (task.direction != null && lists.valueAt(i).language == task.direction.languageFrom) {
                    listId = lists.keyAt(i);
                }
            }
            if (listId < 0 && lists.size() > 0) {
                listId = lists.keyAt(0);
            }
            // If the list cannot be reset, the output has no lists and its position stays -1.
            if (listId >= 0 && nativeDictionary.resetList(listId, ROOT_PATH, 0)) {
                output.listIds.add(listId);
                output.directions.add(task.direction);
                // A null query is searched as an empty string.
                output.position = nativeDictionary.getWordByVariant(listId, false,
                        new VariantType[]{VariantType.Show}, new String[]{task.query != null ? task.query : ""});
            }
        }
        return output;
    }

    /**
     * Returns the first requested direction whose source language is the list's language, else the
     * fallback. For example, a list in language X with directions [Y→Z, X→Y] gives X→Y, and null
     * directions always give the fallback.
     */
    public static Dictionary.Direction directionOf(ListInfo info, Collection<Dictionary.Direction> directions,
                                                   Dictionary.Direction fallback) {
        if (directions != null) {
            for (Dictionary.Direction direction : directions) {
                if (direction.languageFrom == info.language) {
                    return direction;
                }
            }
        }
        return fallback;
    }
}
