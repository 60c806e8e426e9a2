/*
 * Runs the unfiltered history query, ordered by time, and maps each result row into a HistoryItem.
 * HistoryDao passes this callable to RxRoom, which calls call() again after each change to the
 * history table. The one prepared statement is therefore reused across calls and only handed back
 * when the object is collected.
 */
package com.galmefen.history_manager;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class HistoryItemsQuery implements Callable<List<BaseDBHistoryManager.HistoryItem>> {
    public final RoomSQLiteQuery  statement;
    public final HistoryDao dao;

    /**
     * Release is deferred to collection because every re-query reuses this statement. The call
     * returns the statement to Room's shared pool.
     */
    @Override
    public final void finalize() {
        statement.release();
    }

    @Override
    public final List<BaseDBHistoryManager.HistoryItem> call() {
        final Cursor cursor = dao.database.query(statement);
        try {
            // Looking columns up by name keeps the mapping independent of column order. A missing
            // column throws instead of silently reading the wrong one.
            final int column = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int column2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dictId");
            final int column3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "time");
            final int column4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "historyElement");
            final ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                final BaseDBHistoryManager.HistoryItem item = new BaseDBHistoryManager.HistoryItem();
                // SQL NULL in any column becomes a null field, never 0 or an empty array.
                item.id = cursor.isNull(column) ? null : cursor.getLong(column);
                item.dictId = cursor.isNull(column2) ? null : cursor.getString(column2);
                item.time = cursor.isNull(column3) ? null : cursor.getLong(column3);
                item.historyElement = cursor.isNull(column4) ? null : cursor.getBlob(column4);
                list.add(item);
            }
            return list;
        }
        finally {
            // The finally block closes the cursor even if reading a row throws.
            cursor.close();
        }
    }

    public HistoryItemsQuery(final HistoryDao dao, final RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }
}
