/*
 * News list listener with a single reset callback.
 */
package app.news;

public interface Resettable extends NewsListPresenter.NewsListListener {
    void reset();
}
