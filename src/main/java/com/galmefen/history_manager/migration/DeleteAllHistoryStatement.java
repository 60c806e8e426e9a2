package com.galmefen.history_manager.migration;

import h0.RoomDatabase;
import h0.SharedSQLiteStatement;

/**
 * Removes every row from history, while favorites keeps its rows.
 */
public final class DeleteAllHistoryStatement extends SharedSQLiteStatement {
   public DeleteAllHistoryStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM history";
   }
}
