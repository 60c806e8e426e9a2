/*
 * Requests run one at a time on a single daemon thread: enqueue resolves the URL and queues a
 * task, and scheduleNext starts the first task whose request is still listed. When a fetch ends,
 * run removes the request's entry and starts the next task. Pause drops the entry and interrupts
 * the running thread, so run discards whatever fetch then returns, because the entry is gone.
 */
package net.zendezo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the SHDD HTTP download component (net.zendezo, not to be had here). It fetches one
 * request at a time with OkHttp into directory/fileName (the callers name it "&lt;file&gt;.tmp"); a
 * resumable request whose file is already partly there continues it with a Range request. A
 * relative request URL is resolved against the base URL setting: the system property
 * "slovoed.downloads.baseUrl", which a run or test points at the local file server
 * (dictionaryserver.DictionaryFileServer). Each state change and each progress step goes to the
 * listener on the main thread, where the app reads the request queue.
 */
public final class Downloader {
    public static final String BASE_URL_PROPERTY = "slovoed.downloads.baseUrl";
    private static final int PROGRESS_STEP = 4 * 1024;

    public final Context context;
    public final DownloadTextProvider textProvider;
    /**
     * The queued and running requests, each with its task and, once started, its future.
     */
    public final HashMap<DownloadRequest, Pair<DownloadTask, Future>> requests = new HashMap<>();
    public DownloaderListener listener;
    public final NotificationHelper notifications;

    private final LinkedList<DownloadTask> pending = new LinkedList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "downloader");
        thread.setDaemon(true);
        return thread;
    });
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadTask running;

    public Downloader(Context context, DownloadTextProvider textProvider) {
        this.context = context;
        this.textProvider = textProvider;
        this.notifications = new NotificationHelper(context);
    }

    /**
     * Queues a request; a request with the id of one already queued is ignored.
     */
    public synchronized void enqueue(DownloadRequest request) {
        if (requests.containsKey(request)) {
            return;
        }
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (request.url == null || !request.url.contains("://")) {
            if (base == null) {
                throw new IllegalStateException(BASE_URL_PROPERTY + " is not set");
            }
            try {
                request.url = new URL(new URL(base.endsWith("/") ? base : base + "/"), request.url != null ? request.url : "").toString();
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        DownloadTask task = new DownloadTask(request);
        task.resumable = request.resumable;
        task.listener = DownloadListener.CONNECTING;
        requests.put(request, new Pair<>(task, null));
        pending.add(task);
        scheduleNext();
    }

    /**
     * Starts the next queued request when none is running.
     */
    public synchronized void scheduleNext() {
        if (running != null && requests.containsKey(running.request)) {
            return;
        }
        running = null;
        while (!pending.isEmpty()) {
            DownloadTask task = pending.poll();
            if (requests.containsKey(task.request)) {
                running = task;
                Future future = executor.submit(() -> run(task));
                requests.put(task.request, new Pair<>(task, future));
                return;
            }
        }
    }

    /**
     * Stops a request, queued or running; its partial file stays for a later resume.
     */
    public synchronized void pause(DownloadRequest request) {
        Pair<DownloadTask, Future> pair = requests.remove(request);
        if (pair != null) {
            setState(pair.first, DownloadListener.PAUSED);
            if (pair.second != null) {
                pair.second.cancel(true);
            }
            scheduleNext();
        }
    }

    private void run(DownloadTask task) {
        DownloadRequest request = task.request;
        task.startTime = System.currentTimeMillis();
        DownloadListener result = fetch(task);
        task.endTime = System.currentTimeMillis();
        task.elapsedTime = task.endTime - task.startTime;
        synchronized (this) {
            if (requests.get(request) == null || requests.get(request).first != task) {
                return; // paused meanwhile
            }
            requests.remove(request);
        }
        task.finished = result == DownloadListener.SUCCESSFUL;
        setState(task, result);
        scheduleNext();
    }

    private DownloadListener fetch(DownloadTask task) {
        DownloadRequest request = task.request;
        File file = task.file;
        long existing = task.resumable && file.exists() ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(task.url);
        if (request.headers != null) {
            for (Pair<String, String> header : request.headers) {
                builder.header(header.first, header.second);
            }
        }
        if (existing > 0) {
            builder.header("Range", "bytes=" + existing + "-");
        }
        Response response;
        try {
            response = client.newCall(builder.build()).execute();
        } catch (UnknownHostException e) {
            return DownloadListener.UNKNOWN_HOST;
        } catch (ConnectException e) {
            return DownloadListener.NO_CONNECTION;
        } catch (InterruptedIOException e) {
            return DownloadListener.TIMEOUT;
        } catch (IOException e) {
            return DownloadListener.NO_CONNECTION;
        }
        try (Response r = response) {
            int code = r.code();
            boolean append;
            if (code == 206 && existing > 0 && ("bytes " + existing + "-").equals(rangeStart(r.header("Content-Range")))) {
                append = true;
            } else if (code == 200) {
                append = false;
                existing = 0;
            } else if (code == 416) {
                return request.size > 0 && existing == request.size ? DownloadListener.SUCCESSFUL : DownloadListener.RANGE_NOT_SATISFIABLE;
            } else {
                return DownloadListener.HTTP_ERROR;
            }
            ResponseBody body = r.body();
            long length = body.contentLength();
            request.totalSize = length >= 0 ? existing + length : request.size;
            task.contentLength = request.totalSize;
            task.mimeType = r.header("Content-Type");
            task.rangeStart = existing;
            task.bytesDownloaded = existing;
            setState(task, DownloadListener.DOWNLOADING);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return DownloadListener.FILE_ERROR;
            }
            OutputStream out;
            try {
                out = new FileOutputStream(file, append);
            } catch (IOException e) {
                return DownloadListener.FILE_ERROR;
            }
            byte[] buffer = new byte[8192];
            long reported = existing;
            try (InputStream in = body.byteStream(); OutputStream o = out) {
                int n;
                while (true) {
                    try {
                        n = in.read(buffer);
                    } catch (IOException e) {
                        return DownloadListener.CONNECTION_LOST;
                    }
                    if (n < 0) {
                        break;
                    }
                    try {
                        o.write(buffer, 0, n);
                    } catch (IOException e) {
                        return file.getUsableSpace() < n ? DownloadListener.INSUFFICIENT_SPACE : DownloadListener.FILE_ERROR;
                    }
                    task.bytesDownloaded += n;
                    if (task.bytesDownloaded - reported >= PROGRESS_STEP) {
                        reported = task.bytesDownloaded;
                        event(task, DownloaderListener.DownloadEventType.PROGRESS);
                    }
                    if (Thread.currentThread().isInterrupted()) {
                        return DownloadListener.PAUSED;
                    }
                }
            } catch (IOException e) {
                return DownloadListener.FILE_ERROR;
            }
            task.rangeEnd = task.bytesDownloaded;
            event(task, DownloaderListener.DownloadEventType.PROGRESS);
            if (length >= 0 && task.bytesDownloaded != existing + length
                    || request.size > 0 && file.length() != request.size) {
                return DownloadListener.SIZE_MISMATCH;
            }
            return DownloadListener.SUCCESSFUL;
        }
    }

    private static String rangeStart(String contentRange) {
        if (contentRange == null) {
            return null;
        }
        int dash = contentRange.indexOf('-');
        return dash < 0 ? null : contentRange.substring(0, dash + 1);
    }

    private void setState(DownloadTask task, DownloadListener state) {
        event(task, DownloaderListener.DownloadEventType.STATE, state);
    }

    private void event(DownloadTask task, DownloaderListener.DownloadEventType type) {
        event(task, type, null);
    }

    /**
     * A state is set on the task when its event is handed on, so each listener call sees the state
     * it reports.
     */
    private void event(DownloadTask task, DownloaderListener.DownloadEventType type, DownloadListener state) {
        mainHandler.post(() -> {
            if (state != null) {
                task.listener = state;
            }
            DownloaderListener l = listener;
            if (l != null) {
                l.onEvent(task, type);
            }
            if (task.request.visible) {
                notifications.show(task, textProvider);
            }
        });
    }
}
