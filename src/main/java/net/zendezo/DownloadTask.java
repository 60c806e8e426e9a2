/*
 * Holds the state of one download: the target file and parsed URL taken from a request, plus
 * retry, byte-range, timing and result fields that callers fill in. copy() builds a new task that
 * keeps this task's progress and points back to it through parent.
 */
package net.zendezo;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public final class DownloadTask {
    public final DownloadRequest request;
    public final File file;
    public URL url;

    public int retryCount;

    public boolean resumable;
    public long sliceIndex;
    public long rangeStart;
    public long rangeEnd;
    public long bytesDownloaded;

    public int priority;
    public String referer;
    public long contentLength;
    public String mimeType;

    public boolean finished;
    public long startTime;
    public long endTime;
    public long elapsedTime;

    public DownloadTask parent;
    public DownloadListener listener;

    public DownloadTask(DownloadRequest request) {
        this.request = request;
        // The file is resolved once as the request's directory joined with its file name.
        this.file = new File(request.directory, request.fileName);
        try {
            this.url = new URL(request.url);
        } catch (MalformedURLException e) {
            // A malformed URL string surfaces as IllegalArgumentException, so a constructed task
            // always holds a parsed url.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Builds from the same request, so file and url are derived again rather than taken from this
     * task; a url reassigned here is not carried over. Each progress field is then copied, and the
     * listener is shared by reference.
     */
    public final DownloadTask copy() {
        DownloadTask clone = new DownloadTask(this.request);
        clone.retryCount = this.retryCount;
        clone.bytesDownloaded = this.bytesDownloaded;
        clone.priority = this.priority;
        clone.referer = this.referer;
        clone.contentLength = this.contentLength;
        clone.mimeType = this.mimeType;
        clone.finished = this.finished;
        clone.startTime = this.startTime;
        clone.resumable = this.resumable;
        clone.endTime = this.endTime;
        clone.elapsedTime = this.elapsedTime;
        clone.rangeStart = this.rangeStart;
        clone.rangeEnd = this.rangeEnd;
        clone.sliceIndex = this.sliceIndex;
        clone.listener = this.listener;
        // parent is this task, not this task's parent, so repeated copies form a chain back to the
        // first task.
        clone.parent = this;
        return clone;
    }
}
