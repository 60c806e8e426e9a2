/*
 * Callback with two argument-free notifications, onLoaded and onRefreshed.
 */
package app.article.list2;

public interface ResultCallbacks {
    void onLoaded();
    void onRefreshed();
}
