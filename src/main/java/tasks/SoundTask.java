package tasks;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.native_engine.data.SoundData;

import dictionary_host.DictionaryHost;

/**
 * One request to play the sound of an article: the sound is looked up by the article's sound text
 * in the given sound base and handed to the listener. sku and language say which base and product
 * the request was made for; type is the kind of request (-1 for the article's own sound).
 */
public final class SoundTask {
    public final DictionaryHost.Listener listener;
    public final ArticleInfo item;
    public final NativeDictionary dictionary;
    public final String sku;
    public final String language;
    public final int type;

    public SoundTask(DictionaryHost.Listener listener, ArticleInfo item, NativeDictionary dictionary, String sku, String language, int type) {
        this.listener = listener;
        this.item = item;
        this.dictionary = dictionary;
        this.sku = sku;
        this.language = language;
        this.type = type;
    }

    /**
     * The sound data, or null when there is no base or the base has no sound for the text.
     */
    public SoundData load() {
        if (dictionary == null) {
            return null;
        }
        int index = dictionary.getSoundIndexByText(item.getSoundText());
        return index != -1 ? dictionary.getSound(index) : null;
    }
}
