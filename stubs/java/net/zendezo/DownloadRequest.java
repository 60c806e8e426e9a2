package net.zendezo;

import android.util.Pair;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the SHDD download component's request (net.zendezo): what to fetch and where to
 * put it. Requests are equal when their ids are, so KEY with an id set finds a queued request.
 */
public final class DownloadRequest {
    /**
     * A shared request used only as a lookup key by id (on the main thread).
     */
    public static final DownloadRequest KEY = new DownloadRequest();

    public String id;
    /**
     * Absolute, or relative to Downloader's base URL setting.
     */
    public String url;
    public File directory;
    public String fileName;
    /**
     * The expected size in bytes; 0 or less when unknown.
     */
    public long size;
    /**
     * The size the server announced, set while downloading.
     */
    public long totalSize;
    /**
     * Whether a partial file is continued with a Range request instead of fetched again.
     */
    public boolean resumable;
    /**
     * Whether the download shows notifications.
     */
    public boolean visible = true;
    public List<Pair<String, String>> headers;
    public final HashMap<String, Object> metadata = new HashMap<>();

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadRequest && id != null && id.equals(((DownloadRequest) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
