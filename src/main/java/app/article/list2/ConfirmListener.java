/*
 * View callback with a single onConfirm notification.
 */
package app.article.list2;

public interface ConfirmListener extends ArticleListView.ViewCallback {
	void onConfirm();
}
