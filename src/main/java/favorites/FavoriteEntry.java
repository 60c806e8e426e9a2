/*
 * Mutable holder for one saved article's bytes, timestamp, path, title and tags.
 */
package favorites;

public final class FavoriteEntry {

    public byte[] data;
    public Long timestamp;
    public String path;
    public String title;
    public String[] tags;

    public FavoriteEntry() {
    }

}
