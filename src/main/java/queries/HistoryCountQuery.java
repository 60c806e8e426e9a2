package queries;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.galmefen.history_manager.HistoryDao;

import java.util.concurrent.Callable;

/**
 * Runs the history count query and returns the count of its single row. The statement is
 * released in finalize, as in the item queries.
 */
public final class HistoryCountQuery implements Callable<Integer> {
    public final HistoryDao dao;
    public final RoomSQLiteQuery statement;

    public HistoryCountQuery(final HistoryDao dao, final RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Integer call() {
        final Cursor cursor = dao.database.query(statement);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : 0;
        }
        finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        statement.release();
    }
}
