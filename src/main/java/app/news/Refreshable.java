/*
 * A settings store listener that can also be told to refresh.
 */
package app.news;

public interface Refreshable extends SettingsStore.Listener {

    void refresh();

}
