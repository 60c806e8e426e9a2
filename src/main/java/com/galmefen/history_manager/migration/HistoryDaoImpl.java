/*
 * Room-style data access for the legacy history table. getItems wraps a select-all query in a
 * HistoryListCallable and passes it to RxRoom, which gives a Flowable that runs the callable and
 * runs it again when the history table is written. clearItems wraps a delete callable in a
 * Completable, so nothing is deleted until that Completable is subscribed. The delete statement is
 * built once in the constructor and kept in a field.
 */
package com.galmefen.history_manager.migration;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import io.reactivex.Flowable;
import io.reactivex.internal.operators.completable.CompletableFromCallable;

public final class HistoryDaoImpl implements HistoryOldSlovoedMigrationHelper.MigrationDao {
   public final RoomDatabase database;
   public final DeleteAllHistoryStatement deleteAllStatement;

   public HistoryDaoImpl(RoomDatabase database) {
      this.database = database;
      this.deleteAllStatement = new DeleteAllHistoryStatement(database);
   }

   @Override
   public final Flowable getItems() {
      // Zero bind arguments, because the query has no placeholders.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM history", 0);
      HistoryListCallable callable = new HistoryListCallable(this, query);
      // Naming the history table registers it with Room's invalidation tracker, which is what
      // makes the Flowable emit a fresh list after a write.
      return RxRoom.createFlowable(this.database, new String[]{"history"}, callable);
   }

   @Override
   public final CompletableFromCallable clearItems() {
      DeleteAllHistoryCallable deleteAction = new DeleteAllHistoryCallable(this);
      return new CompletableFromCallable(deleteAction);
   }
}
