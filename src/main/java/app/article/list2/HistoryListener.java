/*
 * Model callback with no methods of its own; ArticleListPresenter implements it.
 */
package app.article.list2;

public interface HistoryListener extends HistoryModel.ModelCallback {}
