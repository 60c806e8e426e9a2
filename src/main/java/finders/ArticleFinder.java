package finders;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;

/**
 * Looks up the articles an article screen moves to: by word, by text, in the other direction, the
 * neighbours in the list, and the places of a query in the article text. Null when there is none.
 */
public interface ArticleFinder {

    ArticleInfo find(Dictionary.DictionaryId dictionaryId, int listIndex, String word, String pronunciation);

    ArticleInfo findByText(Dictionary.DictionaryId dictionaryId, String text, int listIndex);

    ArticleInfo findByDirection(Dictionary.DictionaryId dictionaryId, String text, int directionCode);

    ArticleInfo getNeighbor(ArticleInfo article, boolean next);

    /**
     * Start and end of each place of query (or secondary) in text, in pairs.
     */
    int[] findHighlights(Dictionary.DictionaryId dictionaryId, int listIndex, String text, String query, String secondary, String language);
}
