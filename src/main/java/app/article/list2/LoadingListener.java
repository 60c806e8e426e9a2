/*
 * View callback told each time the presenter's isEditing flag changes.
 */
package app.article.list2;

public interface LoadingListener extends ArticleListView.ViewCallback {
  void onLoadingChanged(boolean isLoading);
}
