/*
 * News list listener with a single refresh callback.
 */
package app.news;

public interface Refreshable2 extends NewsListPresenter.NewsListListener {
    void refresh();
}
