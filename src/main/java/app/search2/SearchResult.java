/*
 * Holds one list's articles from one dictionary or, when built with the no-argument constructor,
 * the end marker. The end marker has a null dictionary id and an empty list, and SearchCache and
 * SearchManager read a null id as the end of a search.
 */
package app.search2;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchResult {
    /**
     * Shared end marker, emitted after the dictionary searches of each request that is not
     * cancelled.
     */
    public static final SearchResult EMPTY = new SearchResult();
    public final Dictionary.DictionaryId dictionaryId;
    public final List<ArticleInfo> articles;

    public SearchResult() {
        this.dictionaryId = null;
        this.articles = Collections.emptyList();
    }

    public SearchResult( Dictionary.DictionaryId dictionaryId, ArrayList articles ) {
        this.dictionaryId = dictionaryId;
        this.articles = articles;
    }
}
