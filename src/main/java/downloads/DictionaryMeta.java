package downloads;

import com.galmefen.dictionary_manager.Dictionary;

import text.TextProvider;

/**
 * The dictionary a download belongs to, as its notification describes it.
 */
public final class DictionaryMeta {
    public final TextProvider description;

    public DictionaryMeta(Dictionary dictionary) {
        this.description = dictionary.title;
    }
}
