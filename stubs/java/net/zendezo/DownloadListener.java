package net.zendezo;

/**
 * Stand-in for the state enum of the SHDD download component (net.zendezo, not to be had here):
 * where a download stands. DownloadTask keeps it in its field "listener"; readers go by the
 * ordinal, so the order is fixed: 0-3 not finished, 4 done, 5-6 no connection, 7-13 the
 * connection failed on the way, 14 a file error, 15 no space, 16 any other error.
 */
public enum DownloadListener {
    CONNECTING,
    DOWNLOADING,
    PAUSED,
    CANCELLED,
    SUCCESSFUL,
    NO_CONNECTION,
    UNKNOWN_HOST,
    CONNECTION_LOST,
    TIMEOUT,
    HTTP_ERROR,
    RANGE_NOT_SATISFIABLE,
    SIZE_MISMATCH,
    TOO_MANY_REDIRECTS,
    PROTOCOL_ERROR,
    FILE_ERROR,
    INSUFFICIENT_SPACE,
    UNKNOWN_ERROR
}
