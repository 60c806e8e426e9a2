package com.galmefen.article_manager;

/**
 * The search presenter of an article controller as the share screen's query pills take it
 * (app.ui.navigation.SpannedTextBuilder): ArticleSearchPresenter is the one that the program has.
 */
public interface ArticleController {
}
