/*
 * Holds one news entry read from a database row. fromCursor reads the id, date, body, title,
 * locale and is_read columns at the cursor's current position, and treats is_read equal to 1 as
 * read and any other value as unread. NewsManagerImpl builds these for the list and for the last
 * opened item.
 */
package com.galmefen.news_manager;

import android.database.Cursor;

import java.io.Serializable;

public class NewsItem implements Serializable {
    private final String body;
    private final long date;
    private final int id;
    private final String locale;
    private boolean read;
    private final String title;

    NewsItem(int id, long date, String body, String title, String locale, boolean read) {
        this.id = id;
        this.date = date;
        this.body = body;
        this.title = title;
        this.locale = locale;
        this.read = read;
    }

    static NewsItem fromCursor(Cursor cursor) {
        // The cursor must already be positioned on a row. This method neither moves nor closes it,
        // so the caller keeps ownership.
        return new NewsItem(cursor.getInt(cursor.getColumnIndex("id")), cursor.getLong(cursor.getColumnIndex("date")), cursor.getString(cursor.getColumnIndex("body")), cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("locale")), cursor.getInt(cursor.getColumnIndex("is_read")) == 1);
    }

    public int getId() {
        return this.id;
    }

    public String getBody() {
        return this.body;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isRead() {
        return this.read;
    }
}
