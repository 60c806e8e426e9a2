package app.news;

/**
 * The source of the news screens: it keeps the news, tells its listeners about changes and hands
 * out the presenter of the news screens.
 */
public abstract class SettingsStore {

    /**
     * Marker type of the source's listeners; Refreshable and NewsItemListener extend it.
     */
    public interface Listener {
    }

    /**
     * How the news run inside the app.
     */
    public enum Mode {
        CONTAINER_MODE
    }

    public abstract void addListener(Listener listener);

    /**
     * Fetches the news again.
     */
    public abstract void reload();

    /**
     * The presenter registered under the key, or null.
     */
    public abstract NewsListPresenter getPresenter(String key);
}
