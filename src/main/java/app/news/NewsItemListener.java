/*
 * Settings listener that also hears when an entry is marked read, or null on failure.
 */
package app.news;

public interface NewsItemListener extends SettingsStore.Listener {
    void onItemRead(NewsItem item);
}
