/*
 * Immutable outcome of one article request, delivered to the request's callback. On failure or
 * cancellation it holds an empty translation and no resolver.
 */
package app.article;

import androidx.annotation.NonNull;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.engine.nativewrapper.NativeArticleResolver;

import engine.ArticleResolver;
import engine.Translation;

public final class ArticleResult {
    public final Translation.Callback key;
    public final ArticleInfo article;
    public final String translation;
    /**
     * Declared as ArticleResolver but filled from a NativeArticleResolver, which ArticleSubscriber
     * casts back to.
     */
    public final ArticleResolver info;

    public ArticleResult(
            final @NonNull Translation.Callback key,
            final ArticleInfo article,
            final String translation,
            final NativeArticleResolver info
    ) {
        this.key = key;
        this.article = article;
        this.info = info;
        this.translation = translation;
    }
}
