package app.core;

import com.galmefen.dictionary_manager.DownloadController;

/**
 * Process-wide access to the download controller (the dictionary manager); set at start.
 */
public final class EventBus {
    public static DownloadController downloadController;

    public static DownloadController getDownloadController() {
        return downloadController;
    }
}
