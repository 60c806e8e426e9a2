/*
 * Watches a Completable and cleans up when it ends. On success and on error alike, it closes the
 * migration database if it is still open and disposes the subscription handed to it in
 * onSubscribe. If onSubscribe never ran, disposable stays null and only the close happens.
 */
package com.galmefen.history_manager.migration;

import androidx.room.RoomDatabase;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public final class MigrationObserver implements CompletableObserver {
   public final HistoryOldSlovoedMigrationHelper.HistoryMigrationDatabase database;
   public Disposable disposable;

   public MigrationObserver(HistoryOldSlovoedMigrationHelper.HistoryMigrationDatabase database) {
      this.database = database;
   }

   @Override
   public final void onComplete() {
      RoomDatabase database = this.database;
      if (database.isOpen()) {
         database.close();
      }

      Disposable disposable = this.disposable;
      // The isDisposed check keeps a second terminal call from disposing twice.
      if (disposable != null && !disposable.isDisposed()) {
         this.disposable.dispose();
      }

   }

   /**
    * The error itself is neither logged nor passed on; only the same cleanup as onComplete runs.
    */
   @Override
   public final void onError(Throwable error) {
      RoomDatabase database = this.database;
      if (database.isOpen()) {
         database.close();
      }

      Disposable disposable = this.disposable;
      if (disposable != null && !disposable.isDisposed()) {
         this.disposable.dispose();
      }

   }

   @Override
   public final void onSubscribe(Disposable disposable) {
      this.disposable = disposable;
   }
}
