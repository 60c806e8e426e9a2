package net.zendezo;

/**
 * Stand-in for the SHDD download component's listener (net.zendezo): told of each state change
 * and of progress of every task of a Downloader.
 */
public interface DownloaderListener {
    enum DownloadEventType {
        STATE,
        PROGRESS
    }

    void onEvent(DownloadTask downloadTask, DownloadEventType downloadEventType);
}
