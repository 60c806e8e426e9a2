/*
 * Carries one search: the dictionaries to search, the query and the mode; SearchTaskMapper splits
 * it into one DictionarySearchParams per dictionary.
 */
package app.search2;

import com.galmefen.dictionary_manager.Dictionary;

import java.util.Collection;
import java.util.List;

public final class SearchRequest {
    public final Collection<Dictionary> dictionaries;
    public final String query;
    public final int searchMode;

    public SearchRequest( List dictionaries, String query, int searchMode ) {
        this.dictionaries = dictionaries;
        this.query = query;
        this.searchMode = searchMode;
    }
}
