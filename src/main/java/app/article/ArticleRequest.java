/*
 * Immutable carrier for one article translation request. It holds the callback that receives the
 * result and keys the pending tasks, the article to translate, and the HTML build parameters.
 */
package app.article;

import androidx.annotation.NonNull;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.native_engine.HtmlBuilderParams;

import engine.Translation;

import java.util.List;

/**
 * Describes a request to translate an article.
 */
public final class ArticleRequest {
    public final Translation.Callback key;
    public final ArticleInfo article;
    /**
     * The list is searched for the entry whose id equals the article's dictionaryId.
     */
    public final List<Dictionary> dictionaries;
    public final HtmlBuilderParams params;

    public ArticleRequest(
            final @NonNull Translation.Callback key,
            final @NonNull ArticleInfo article,
            final @NonNull List<Dictionary> dictionaries,
            final @NonNull HtmlBuilderParams params
    ) {
        this.key = key;
        this.article = article;
        this.dictionaries = dictionaries;
        this.params = params;
    }
}
