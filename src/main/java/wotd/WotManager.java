package wotd;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;

/**
 * What the quiz needs from the word-of-the-day side: the article of an entry, to open it from
 * the quiz page.
 */
public interface WotManager {
    ArticleInfo findWotDItemByEntryId(String entryId, Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction);
}
