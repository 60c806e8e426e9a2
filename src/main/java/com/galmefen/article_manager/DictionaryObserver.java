/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onDictionary, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface DictionaryObserver extends ArticleScreen.ArticleObserver
{
    void onDictionary();
}
