/*
 * A Room shared statement whose single compiled SQL deletes every row of the history table.
 */
package com.galmefen.history_manager.migration;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllHistoryStatement extends SharedSQLiteStatement {
   public DeleteAllHistoryStatement(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM history";
   }
}
