/*
 * Searches inside the article currently shown by an ArticleControllerBase and rebuilds its page
 * around the hit. It runs only when there is a word reference provider, a current article, and
 * mode 1 or 3. A found result sets mode 3 and is rendered through dictionaryListener; if rendering
 * fails, the mode drops back to 1.
 */
package com.galmefen.article_manager;

import com.galmefen.native_engine.HtmlBuilderParams;

import search.WordReferenceProvider;

public final class FindTask implements Runnable {
    public final ArticleControllerBase owner;
    public final int index;
    public final String query;

    public FindTask(ArticleControllerBase articleControllerBase, int index, String query) {
        this.owner = articleControllerBase;
        this.index = index;
        this.query = query;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ArticleControllerBase owner = this.owner;
        ArticleHistory history = owner.viewState.history;
        ArticleInfo article = history.getArticle(history.currentIndex);
        WordReferenceProvider translator = owner.wordReferenceProvider;
        if (translator != null && article != null) {
            ViewFlags viewFlags = owner.flags;
            int mode = viewFlags.mode;
            if (mode == 3 || mode == 1) {
                // A null result leaves both the mode and the page unchanged.
                ArticleInfo articleInfoFind = translator.find(article.dictionaryId, this.index, this.query, null);
                if (articleInfoFind != null) {
                    viewFlags.mode = 3;
                    HtmlBuilderParams.Options options = owner.buildHtmlParams();
                    if (!translator.translateNext(article, articleInfoFind, new HtmlBuilderParams(options, null), owner.dictionaryListener)) {
                        viewFlags.mode = 1;
                    }
                }
            }
        }
    }
}
