/*
 * Defers loading until call() runs. It then passes the article id and DictionaryId captured at
 * construction to the fragment's loadImageHtml and returns that result as an untyped Object.
 */
package com.galmefen.article_manager;

import com.galmefen.dictionary_manager.Dictionary.DictionaryId;
import java.util.concurrent.Callable;

final class LoadArticleCallable implements Callable
{
    private final ImageFragment fragment;
    private final String articleId;
    private final DictionaryId request;

    LoadArticleCallable(ImageFragment fragment, String articleId, DictionaryId request)
    {
        this.fragment = fragment;
        this.articleId = articleId;
        this.request = request;
    }

    @Override
    public Object call()
    {
        return fragment.loadImageHtml(articleId, request);
    }
}
