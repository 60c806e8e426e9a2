/*
 * Marker view callback; the presenter files implementers under resultListeners.
 */
package app.article.list2;

public interface ResultListener extends ArticleListView.ViewCallback {}
