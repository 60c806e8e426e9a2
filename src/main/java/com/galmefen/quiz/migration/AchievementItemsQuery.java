/*
 * Reads every row of the achievementItems table into a list of AchievementItem objects, keeping
 * only the achID and received values. QuizMigrationDaoImpl builds one of these with itself and a
 * freshly acquired statement, then hands it to RxRoom. RxRoom calls call() each time the flowable
 * queries the table. finalize() returns the statement once the object is garbage-collected.
 */
package com.galmefen.quiz.migration;

import android.database.Cursor;

import com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper.AchievementItem;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AchievementItemsQuery implements Callable<List<AchievementItem>> {
    public final QuizMigrationDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public AchievementItemsQuery(QuizMigrationDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final void finalize() {
        statement.release();
    }

    @Override
    public final List<AchievementItem> call() {
        // Runs the statement on the owning DAO's database; the finally block closes the cursor
        // even when a column lookup throws.
        final Cursor _cursor = dao.database.query(statement);
        try {
            // Column positions are resolved by name once, before iterating; a missing column
            // throws, so the table must keep all five names even though only two are stored.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfAchievementId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "achID");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfReceived = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "received");
            // Presized from the row count; an empty table gives an empty list, never null.
            final List<AchievementItem> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AchievementItem _item;
                _item = new AchievementItem();
                // Columns without a field in the item are read and discarded.
                if (!_cursor.isNull(_cursorIndexOfId)) {
                    _cursor.getInt(_cursorIndexOfId);
                }
                // A NULL column is kept as null in the Integer field rather than being read
                // through getInt.
                if (_cursor.isNull(_cursorIndexOfAchievementId)) {
                    _item.achievementId = null;
                } else {
                    _item.achievementId = _cursor.getInt(_cursorIndexOfAchievementId);
                }
                if (!_cursor.isNull(_cursorIndexOfType)) {
                    _cursor.getInt(_cursorIndexOfType);
                }
                if (!_cursor.isNull(_cursorIndexOfName)) {
                    _cursor.getString(_cursorIndexOfName);
                }
                // Same null handling as achID, so an item can carry a null received value.
                if (_cursor.isNull(_cursorIndexOfReceived)) {
                    _item.received = null;
                } else {
                    _item.received = _cursor.getInt(_cursorIndexOfReceived);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
