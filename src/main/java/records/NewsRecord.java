package records;

import android.database.Cursor;

/**
 * One row of the news table, with a read flag the caller may change before writing it back.
 */
public final class NewsRecord {
    public final int id;
    public final long date;
    public final String body;
    public final String title;
    public final String locale;
    public boolean isRead;

    public NewsRecord(int id, long date, String body, String title, String locale, boolean isRead) {
        this.id = id;
        this.date = date;
        this.body = body;
        this.title = title;
        this.locale = locale;
        this.isRead = isRead;
    }

    /**
     * Reads the cursor's current row (columns id, date, body, title, locale, is_read).
     */
    public static NewsRecord fromCursor(Cursor cursor) {
        return new NewsRecord(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("date")),
                cursor.getString(cursor.getColumnIndexOrThrow("body")),
                cursor.getString(cursor.getColumnIndexOrThrow("title")),
                cursor.getString(cursor.getColumnIndexOrThrow("locale")),
                cursor.getInt(cursor.getColumnIndexOrThrow("is_read")) == 1);
    }
}
