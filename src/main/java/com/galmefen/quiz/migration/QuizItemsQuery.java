/*
 * Reads every row of the quizItems table into a list of QuizQuestionItem objects, keeping only
 * global_id, try and answered. QuizMigrationDaoImpl.getQuizItems creates it with itself and an
 * acquired statement and passes it to RxRoom. RxRoom invokes call() whenever the flowable queries.
 * finalize() releases the statement when the object is collected.
 */
package com.galmefen.quiz.migration;

import android.database.Cursor;

import com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper.QuizQuestionItem;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class QuizItemsQuery implements Callable<List<QuizQuestionItem>> {
    public final QuizMigrationDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public QuizItemsQuery(QuizMigrationDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final void finalize() {
        statement.release();
    }

    @Override
    public final List<QuizQuestionItem> call() {
        // Queries through the DAO's database, so the statement must belong to that same database;
        // the cursor is closed in finally on every path.
        final Cursor _cursor = dao.database.query(statement);
        try {
            // All nine column indices are looked up before the loop; the lookup throws if any
            // named column is absent, including the ones whose values are later discarded.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfBlob = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "blob");
            final int _cursorIndexOfGlobalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "global_id");
            final int _cursorIndexOfLastShowTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_show_time");
            final int _cursorIndexOfListId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "list_id");
            final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfTries = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "try");
            final int _cursorIndexOfAnswered = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "answered");
            final int _cursorIndexOfWordId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word_id");
            // Capacity comes from the cursor's row count; with zero rows the loop body never runs
            // and an empty list is returned.
            final List<QuizQuestionItem> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final QuizQuestionItem _item;
                _item = new QuizQuestionItem();
                // Columns without a field in the item are read and discarded.
                if (!_cursor.isNull(_cursorIndexOfId)) {
                    _cursor.getInt(_cursorIndexOfId);
                }
                // The blob is fetched and dropped; the read still costs a copy of the bytes for
                // each row.
                if (!_cursor.isNull(_cursorIndexOfBlob)) {
                    _cursor.getBlob(_cursorIndexOfBlob);
                }
                // NULL in global_id leaves globalId null instead of going through getInt.
                if (_cursor.isNull(_cursorIndexOfGlobalId)) {
                    _item.globalId = null;
                } else {
                    _item.globalId = _cursor.getInt(_cursorIndexOfGlobalId);
                }
                if (!_cursor.isNull(_cursorIndexOfLastShowTime)) {
                    _cursor.getLong(_cursorIndexOfLastShowTime);
                }
                if (!_cursor.isNull(_cursorIndexOfListId)) {
                    _cursor.getInt(_cursorIndexOfListId);
                }
                if (!_cursor.isNull(_cursorIndexOfName)) {
                    _cursor.getString(_cursorIndexOfName);
                }
                // The column is named "try" in the table but maps to the tries field; NULL stays
                // null.
                if (_cursor.isNull(_cursorIndexOfTries)) {
                    _item.tries = null;
                } else {
                    _item.tries = _cursor.getInt(_cursorIndexOfTries);
                }
                // answered follows the same rule: null when the column is NULL, otherwise its
                // integer value.
                if (_cursor.isNull(_cursorIndexOfAnswered)) {
                    _item.answered = null;
                } else {
                    _item.answered = _cursor.getInt(_cursorIndexOfAnswered);
                }
                if (!_cursor.isNull(_cursorIndexOfWordId)) {
                    _cursor.getInt(_cursorIndexOfWordId);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
