/*
 * Callback with two argument-free notifications, onShow and onHide.
 */
package app.article.list2;

public interface StatusCallbacks {
	void onHide();

	void onShow();
}
