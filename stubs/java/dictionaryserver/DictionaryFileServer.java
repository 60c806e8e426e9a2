package dictionaryserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the dictionary download server that the catalog's URLs name (not reachable
 * here): a file server on the JDK's HTTP server, on a free port of the loopback address, serving
 * a folder (stubs/dictionary-server: the sample dictionaries' full bases, full/, which the app doesn't
 * bundle) with Range support.
 * start() also points the downloader's base URL setting at it, so the catalog's relative URLs
 * resolve to this server. The system property "dictionaryserver.bytesPerSecond" slows the files down
 * to that rate (1 KiB at a time), so that a run can watch a download's progress and pause it;
 * startWordOfDay() serves the word-of-the-day file the same way; with the system property
 * "wotdserver.publishTodayAfterMs" it publishes the rows of today's month and day only that many
 * milliseconds after it starts, as the word file's server publishes a new day's word. Run alone: java dictionaryserver.DictionaryFileServer [folder] [port].
 */
public final class DictionaryFileServer {
    public static final String RATE_PROPERTY = "dictionaryserver.bytesPerSecond";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final HttpServer server;
    private final File root;
    /** Until this time (ms since the epoch) the rows of today's month and day are withheld. */
    private long publishTodayAt;

    private DictionaryFileServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        // a slowed download doesn't hold up the requests after it (a resume among them)
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "dictionary-file-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /**
     * Serves root on a free port and sets the downloader's base URL setting to it.
     */
    public static DictionaryFileServer start(File root) throws IOException {
        DictionaryFileServer fileServer = new DictionaryFileServer(root, 0);
        System.setProperty("slovoed.downloads.baseUrl", fileServer.baseUrl());
        return fileServer;
    }

    /**
     * Serves root (the word-of-the-day file, stubs/wotd) and sets the word-of-the-day base URL
     * setting to it.
     */
    public static DictionaryFileServer startWordOfDay(File root) throws IOException {
        DictionaryFileServer fileServer = new DictionaryFileServer(root, 0);
        System.setProperty("slovoed.wotd.baseUrl", fileServer.baseUrl());
        fileServer.publishTodayAt = System.currentTimeMillis() + Long.getLong("wotdserver.publishTodayAfterMs", 0L);
        return fileServer;
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            if (System.currentTimeMillis() < publishTodayAt) {
                byte[] body = withoutToday(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                return;
            }
            long length = file.length();
            long start = 0;
            long end = length - 1;
            String range = exchange.getRequestHeaders().getFirst("Range");
            int status = 200;
            if (range != null) {
                Matcher m = RANGE.matcher(range.trim());
                if (!m.matches() || Long.parseLong(m.group(1)) >= length) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                start = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) {
                    end = Math.min(end, Long.parseLong(m.group(2)));
                }
                status = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
            }
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            long count = end - start + 1;
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(status, -1);
                return;
            }
            exchange.sendResponseHeaders(status, count);
            try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
                in.seek(start);
                long rate = Long.getLong(RATE_PROPERTY, 0L);
                byte[] buffer = new byte[rate > 0 ? 1024 : 8192];
                long left = count;
                while (left > 0) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (n < 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    left -= n;
                    if (rate > 0) {
                        out.flush();
                        try {
                            Thread.sleep(n * 1000L / rate);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** The file's CRLF rows, less those whose columns 1-2 (month, day) are today's. */
    private static byte[] withoutToday(File file) throws IOException {
        java.util.Calendar today = java.util.Calendar.getInstance();
        String day = "\t" + (today.get(java.util.Calendar.MONTH) + 1) + "\t" + today.get(java.util.Calendar.DAY_OF_MONTH) + "\t";
        StringBuilder rows = new StringBuilder();
        for (String row : new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8).split("(?<=\r\n)")) {
            if (!row.startsWith(day, Math.max(row.indexOf('\t'), 0))) {
                rows.append(row);
            }
        }
        return rows.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : "stubs/dictionary-server");
        DictionaryFileServer fileServer = new DictionaryFileServer(root, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(fileServer.baseUrl());
    }
}
