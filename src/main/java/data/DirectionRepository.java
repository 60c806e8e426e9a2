package data;

import com.galmefen.dictionary_manager.Dictionary;

/**
 * Looks up a dictionary's translation directions by their position in its direction list.
 */
public interface DirectionRepository {
    /**
     * Null when the dictionary is unknown or has no direction at that index.
     */
    Dictionary.Direction getDirection(Dictionary.DictionaryId id, int index);
}
