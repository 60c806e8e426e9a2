package wotd;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;

import java.util.List;

/**
 * What the quiz and the word of the day need from the engine: the article of an entry, to open it
 * from the quiz page, and the entry's sounds.
 */
public interface WotManager {
    ArticleInfo findWotDItemByEntryId(String entryId, Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction);

    /** The sounds of the entry, each as WotDController.SOUND_INFO_PATTERN reads it. */
    List<String> getSoundInfoFromExternalKey(String entryId, Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction);
}
