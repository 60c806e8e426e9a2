package com.galmefen.article_manager;

/**
 * How an article is reached; ArticleTask places it in the history by it.
 */
public enum NavigationType {
    Init,
    Next,
    NavigationBack,
    NavigationForward,
    NavigationToPreviousDictionary
}
