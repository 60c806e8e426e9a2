/*
 * View callback with a single onClear notification.
 */
package app.article.list2;

public interface ClearListener extends ArticleListView.ViewCallback {
    void onClear();
}
