package engine;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.engine.nativewrapper.NativeArticleResolver;

/**
 * Stand-in for the native engine's translation callback (the engine itself can't be had here).
 */
public interface Translation {
    interface Callback {
        /** The article, its HTML and the resolver of the links in it. */
        void onTranslated(ArticleInfo article, String html, NativeArticleResolver resolver);
    }
}
