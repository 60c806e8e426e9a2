/*
 * Model callback; ArticleListPresenter answers reload with a full reloadAll.
 */
package app.article.list2;

public interface ReloadListener extends HistoryModel.ModelCallback {
  void reload();
}
