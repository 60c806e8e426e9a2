/*
 * Holds the dictionary, query and mode for searching one dictionary; SearchTaskMapper builds these
 * and ArticleSearchTask reads them.
 */
package app.search2;

import com.galmefen.dictionary_manager.Dictionary;

public final class DictionarySearchParams {
    public final Dictionary dictionary;
    public final String query;
    public final int searchMode;

    public DictionarySearchParams( Dictionary dictionary, String query, int searchMode ) {
        this.dictionary = dictionary;
        this.query = query;
        this.searchMode = searchMode;
    }
}
