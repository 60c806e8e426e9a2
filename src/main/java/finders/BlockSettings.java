package finders;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.NativeHandle;

/**
 * What the article controllers ask the dictionary engine about a dictionary's articles.
 */
public interface BlockSettings {

    /**
     * Whether the dictionary's articles have blocks the reader can hide or switch.
     */
    boolean hasHideOrSwitchBlocks(Dictionary.DictionaryId dictionaryId);

    /**
     * Told of each article the engine has rendered, with its HTML and the engine's handle of the
     * article's dictionary.
     */
    interface Listener {
        void onArticle(ArticleInfo article, String html, NativeHandle nativeEngine);
    }
}
