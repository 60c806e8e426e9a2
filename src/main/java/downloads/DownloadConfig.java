package downloads;

import android.content.Context;

import app.data.DataSourceHolder;

/**
 * What the dictionary downloads need from the application: the context the downloader and its
 * notification texts work in, the holder of the settings those texts read and the registry the
 * notification icons are looked up in. Null in the dictionary manager means no downloads.
 */
public final class DownloadConfig {
    /**
     * The state of a download as a notification shows it.
     */
    public enum State {
        CONNECTING,
        DOWNLOADING,
        SUCCESSFULL,
        DEFAULT,
    }

    /**
     * The parts of a download notification.
     */
    public enum InfoType {
        TITLE,
        TEXT,
        SUB_TEXT,
        SIZE,
        REMAINING,
        SPEED,
    }

    public final Context context;
    public final DataSourceHolder itemRef;
    public final Object registry;

    public DownloadConfig(Context context, DataSourceHolder itemRef, Object registry) {
        this.context = context;
        this.itemRef = itemRef;
        this.registry = registry;
    }
}
