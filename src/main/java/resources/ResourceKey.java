package resources;

import com.galmefen.dictionary_manager.Dictionary;

/**
 * Names one external base (a sound base) of a dictionary: the dictionary and the language the base
 * is for. Equal keys name the same cached base.
 */
public final class ResourceKey {
    public final Dictionary.DictionaryId dictionaryId;
    public final String language;

    public ResourceKey(Dictionary.DictionaryId dictionaryId, String language) {
        this.dictionaryId = dictionaryId;
        this.language = language;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ResourceKey)) {
            return false;
        }
        ResourceKey other = (ResourceKey) o;
        return dictionaryId.equals(other.dictionaryId)
                && (language == null ? other.language == null : language.equals(other.language));
    }

    @Override
    public int hashCode() {
        return dictionaryId.hashCode() * 31 + (language != null ? language.hashCode() : 0);
    }

    @Override
    public String toString() {
        return dictionaryId + "/" + language;
    }
}
