package search;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.article_manager.IndexRange;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.native_engine.HtmlBuilderParams;

import java.util.Collection;
import java.util.List;

import app.observable.SearchCollectionView;
import finders.BlockSettings;

/**
 * The dictionary engine as the article controllers and the article search use it: it renders
 * articles and finds the articles they refer to. Lookups give null (or an empty array) when there
 * is nothing.
 */
public interface WordReferenceProvider extends BlockSettings {

    /**
     * Renders article (previous is the article shown before it) and hands the HTML to listener;
     * false when it can't be rendered.
     */
    boolean translateNext(ArticleInfo previous, ArticleInfo article, HtmlBuilderParams params, BlockSettings.Listener listener);

    ArticleInfo find(Dictionary.DictionaryId dictionaryId, int listIndex, String word, String pronunciation);

    ArticleInfo[] search(Dictionary.DictionaryId dictionaryId, String query, int listIndex);

    ArticleInfo[] getSoundArticles(Dictionary.DictionaryId dictionaryId, ArticleInfo article);

    ArticleInfo findSoundArticle(Dictionary.DictionaryId dictionaryId, String sourceId, int language);

    ArticleInfo findPronunciationArticle(Dictionary.DictionaryId dictionaryId, String sourceId, int language);

    /**
     * The same entry in the other direction of the dictionary.
     */
    ArticleInfo findTranslation(Dictionary.DictionaryId dictionaryId, String sourceId, int directionCode);

    ArticleInfo getTranslation(Dictionary.DictionaryId dictionaryId, String sourceId, int directionCode);

    /**
     * Start and end of each place of the article's headword (or text) in the article, in pairs.
     */
    int[] findIndices(Dictionary.DictionaryId dictionaryId, List<IndexRange> links, String headword, String text, int language);

    int[] findHighlights(Dictionary.DictionaryId dictionaryId, String articleKey, String title, String headword, int directionCode);

    /**
     * The headwords matching text in the dictionary's direction and in its other directions, one
     * list each.
     */
    SearchCollectionView<SearchCollectionView<ArticleInfo, ArticleListState>, Boolean> getWordReferenceInList(Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction, String text, Collection<Dictionary.Direction> otherDirections);
}
