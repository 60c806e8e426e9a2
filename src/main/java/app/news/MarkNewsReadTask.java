/*
 * Marks one news entry as read in the database and reports it to the NewsStorage listeners. The
 * row is queried under the shared DatabaseLock. If it was unread, is_read is set to 1 in the news
 * table and the storage is told it changed. Listeners get onItemRead with the entry, or with null
 * when newsId is -1 or an exception is caught.
 */
package app.news;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import database.DatabaseLock;
import records.NewsRecord;

import java.util.ArrayList;

public final class MarkNewsReadTask implements Runnable {
    public final NewsStorage repository;
    public final int newsId;

    public MarkNewsReadTask(NewsStorage repository, int newsId) {
        this.repository = repository;
        this.newsId = newsId;
    }

    @Override
    public final void run() {
        // -1 means no entry: listeners get null and the database is not touched.
        if (newsId == -1) {
            for (NewsItemListener l : (ArrayList<NewsItemListener>) repository.listeners) {
                l.onItemRead(null);
            }
            return;
        }
        try {
            final SQLiteOpenHelper helper = repository.dbHelper;
            final Cursor cursor;
            // Only the query runs under the lock; the update below runs outside it.
            synchronized (DatabaseLock.LOCK) {
                cursor = helper.getReadableDatabase()
                        .rawQuery("SELECT * FROM  single WHERE id=? ORDER BY date DESC, id DESC",
                                new String[]{Integer.toString(newsId)});
            }
            try {
                // The result of moveToFirst is ignored. With no matching row, reading the columns
                // throws, and the catch below reports null.
                cursor.moveToFirst();
                final NewsRecord record = NewsRecord.fromCursor(cursor);
                // An already-read entry is not written, so notifyChanged fires only on an actual
                // change.
                if (!record.isRead) {
                    record.isRead = true;
                    final SQLiteDatabase db = repository.dbHelper.getWritableDatabase();
                    final ContentValues values = new ContentValues();
                    // isRead was just set to true, so this always stores 1.
                    values.put("is_read", record.isRead ? 1 : 0);
                    db.update("news", values, "id=?", new String[]{String.valueOf(record.id)});
                    db.close();
                    repository.notifyChanged();
                }
                // The item is built from the cursor as queried, so its read field still holds the
                // value from before this update.
                final NewsItem item = NewsItem.fromCursor(cursor);
                for (NewsItemListener l : (ArrayList<NewsItemListener>) repository.listeners) {
                    l.onItemRead(item);
                }
            } catch (Throwable t) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable suppressed) {
                        t.addSuppressed(suppressed);
                    }
                }
                throw t;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            for (NewsItemListener l : (ArrayList<NewsItemListener>) repository.listeners) {
                l.onItemRead(null);
            }
        }
    }
}
