/*
 * Runs a prepared history query that HistoryDao has already bound to one dictionary id, and maps
 * each result row into a HistoryItem. RxRoom holds this callable and calls call() again each time
 * the history table changes, so the same bound statement is reused until the object is collected.
 */
package com.galmefen.history_manager;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DictHistoryItemsQuery implements Callable<List<BaseDBHistoryManager.HistoryItem>> {
    public final HistoryDao dao;
    public final RoomSQLiteQuery  statement;

    /**
     * The statement is released here rather than at the end of call(), because call() can run many
     * times against the same bound statement. Releasing returns it to Room's shared statement
     * pool.
     */
    @Override
    public final void finalize() {
        statement.release();
    }

    @Override
    public final List<BaseDBHistoryManager.HistoryItem> call() {
        final Cursor cursor = dao.database.query(statement);
        try {
            // Columns are found by name, so their order in the result does not matter. A missing
            // column throws instead of reading a wrong index.
            final int column = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int column2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dictId");
            final int column3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "time");
            final int column4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "historyElement");
            final ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                final BaseDBHistoryManager.HistoryItem item = new BaseDBHistoryManager.HistoryItem();
                // Each field keeps SQL NULL as null instead of reading it as 0 or an empty value.
                item.id = cursor.isNull(column) ? null : cursor.getLong(column);
                item.dictId = cursor.isNull(column2) ? null : cursor.getString(column2);
                item.time = cursor.isNull(column3) ? null : cursor.getLong(column3);
                item.historyElement = cursor.isNull(column4) ? null : cursor.getBlob(column4);
                list.add(item);
            }
            return list;
        }
        finally {
            // Closing in finally frees the cursor even when a column lookup or read throws.
            cursor.close();
        }
    }

    public DictHistoryItemsQuery(final HistoryDao dao, final RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }
}
