/*
 * Runs a Room query on the history database and returns the first column of the first row as an
 * Integer, or null when there are no rows or that value is NULL.
 */
package app.article.list2;

import android.database.Cursor;
import com.galmefen.history_manager.HistoryDao;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

public final class HistoryCursorCallable implements Callable {
  public final HistoryDao historyDao;
  public final RoomSQLiteQuery query;

  public HistoryCursorCallable(HistoryDao historyDao, RoomSQLiteQuery sqlQuery) {
    this.historyDao = historyDao;
    this.query = sqlQuery;
  }

  @Override
  public final Object call() {
    HistoryDao historyDao = this.historyDao;
    Cursor cursor = historyDao.database.query(query);
    try {
      return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
    } finally {
      // Closed in finally so the cursor is freed even when reading throws.
      cursor.close();
    }
  }

  @Override
  public final void finalize() {
    query.release();
  }
}
