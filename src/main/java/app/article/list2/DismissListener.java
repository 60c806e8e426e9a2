/*
 * Marker subtype of ViewCallback with no methods.
 */
package app.article.list2;

public interface DismissListener extends ArticleListView.ViewCallback {
}
