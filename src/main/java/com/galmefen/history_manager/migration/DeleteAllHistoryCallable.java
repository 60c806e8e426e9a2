package com.galmefen.history_manager.migration;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/**
 * Runs the dao's "DELETE FROM history" statement inside a transaction; the statement goes back to
 * its owner also when the delete throws.
 */
public final class DeleteAllHistoryCallable implements Callable<Void> {
   public final HistoryDaoImpl dao;

   public DeleteAllHistoryCallable(HistoryDaoImpl dao) {
      this.dao = dao;
   }

   @Override
   public final Void call() {
      SupportSQLiteStatement statement = dao.deleteAllStatement.acquire();
      RoomDatabase database = dao.database;
      database.beginTransaction();
      try {
         statement.executeUpdateDelete();
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
         dao.deleteAllStatement.release(statement);
      }
      return null;
   }
}
