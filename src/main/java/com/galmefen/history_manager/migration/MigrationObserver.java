package com.galmefen.history_manager.migration;

import androidx.room.RoomDatabase;

import v4.d_2;

/**
 * Closes the migration database once the observed work ends, whether it completes or fails.
 */
public final class MigrationObserver implements d_2 {
   public final HistoryOldSlovoedMigrationHelper.HistoryMigrationDatabase database;
   public x4.c_2 disposable;

   public MigrationObserver(HistoryOldSlovoedMigrationHelper.HistoryMigrationDatabase database) {
      this.database = database;
   }

   /**
    * Completion path: close the database if it is still open, then dispose the subscription unless
    * it is already disposed.
    */
   @Override
   public final void a() {
      RoomDatabase database = this.database;
      if (database.isOpen()) {
         database.close();
      }

      x4.c_2 disposable = this.disposable;
      if (disposable != null && !disposable.h()) {
         this.disposable.f();
      }

   }

   /**
    * The error path does the same cleanup, and the error itself is dropped.
    */
   @Override
   public final void b(Throwable error) {
      RoomDatabase database = this.database;
      if (database.isOpen()) {
         database.close();
      }

      x4.c_2 disposable = this.disposable;
      if (disposable != null && !disposable.h()) {
         this.disposable.f();
      }

   }

   /**
    * Kept only so cleanup can dispose it. If it is never set, cleanup just closes the database.
    */
   @Override
   public final void d(x4.c_2 disposable) {
      this.disposable = disposable;
   }
}
