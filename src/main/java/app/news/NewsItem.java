/*
 * Immutable, serializable copy of one news row, built from a database cursor by column name.
 */
package app.news;

import android.database.Cursor;

import java.io.Serializable;

public final class NewsItem implements Serializable {
    public final int articleId;
    public final String body;
    public final String title;
    public final boolean read;

    public NewsItem(final int articleId, final String body, final String title, final boolean read) {
        this.articleId = articleId;
        this.body = body;
        this.title = title;
        this.read = read;
    }

    /**
     * Columns are found by name, so their order in the query does not matter. A missing id, date,
     * body, title, locale or is_read column throws IllegalArgumentException.
     */
    public static NewsItem fromCursor(final Cursor cursor) {
        final int articleIdIndex = cursor.getColumnIndexOrThrow("id");
        final int id = cursor.getInt(articleIdIndex);
        final int dateIndex = cursor.getColumnIndexOrThrow("date");
        final long dateUnix = cursor.getLong(dateIndex);
        final int bodyIndex = cursor.getColumnIndexOrThrow("body");
        final String body = cursor.getString(bodyIndex);
        final int titleIndex = cursor.getColumnIndexOrThrow("title");
        final String title = cursor.getString(titleIndex);
        final int localeIndex = cursor.getColumnIndexOrThrow("locale");
        final String locale = cursor.getString(localeIndex);
        final int readIndex = cursor.getColumnIndexOrThrow("is_read");
        // Only a stored 1 counts as read; 0 or any other number means unread.
        final boolean isRead = cursor.getInt(readIndex) == 1;
        return new NewsItem(id, body, title, isRead);
    }
}
