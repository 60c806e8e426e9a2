package downloads;

import java.net.URL;
import java.util.HashMap;

/**
 * A snapshot of one download: its state, its request's metadata, the bytes so far and in all, and
 * its speed in bytes per second.
 */
public final class DownloadInfo {
    public URL url;
    public DownloadConfig.State state;
    public HashMap<String, Object> metadata;
    public long downloadedBytes;
    public long totalBytes;
    public long speed;

    public DownloadInfo(int unused) {
    }
}
