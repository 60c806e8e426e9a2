/*
 * Marker view callback; the presenter files implementers under contentListeners.
 */
package app.article.list2;

public interface ContentListener extends ArticleListView.ViewCallback {}
