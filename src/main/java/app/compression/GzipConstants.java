/*
 * Holds one fixed byte sequence, decoded once from a hex literal when the class loads.
 */
package app.compression;

import okio.ByteString;

public final class GzipConstants {
    public static final ByteString markerBytes;

    static {
        ByteString empty = ByteString.EMPTY;
        markerBytes = ByteString.Companion.decodeHex("000000ffff");
    }
}
