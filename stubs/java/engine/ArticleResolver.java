package engine;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;

/**
 * Stand-in for the native engine's link resolver (the engine itself can't be had here): finds the
 * article a link of a translated article points to.
 */
public interface ArticleResolver {
    ArticleInfo resolve(Dictionary.DictionaryId dictionaryId, String sourceId, int directionCode);
}
