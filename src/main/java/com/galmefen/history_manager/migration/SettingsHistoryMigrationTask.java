/*
 * The stored entries are turned into timed pairs and handed to the history manager's
 * addMigratedItems. If saving throws an IOException, it is only printed and the settings copy is
 * kept. The migration is still marked completed and its result still emitted, so the runMigrations
 * subscriber reloads the list either way.
 */
package com.galmefen.history_manager.migration;

import android.util.Pair;

import com.galmefen.history_manager.BaseDBHistoryManager;
import com.galmefen.native_engine.PersistentArticle;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedList;

import io.reactivex.functions.Action;

/**
 * Moves the history kept in the settings (HISTORY_SAVE_KEY) into the history database, then marks
 * the migration completed and publishes the result.
 */
public final class SettingsHistoryMigrationTask implements Action {
   public final SettingsHistoryMigrationManager manager;
   public final HistoryMigrationManager.MigrationCallback callback;

   public SettingsHistoryMigrationTask(SettingsHistoryMigrationManager manager, HistoryMigrationManager.MigrationCallback callback) {
      this.manager = manager;
      this.callback = callback;
   }

   @Override
   public final void run() {
      try {
         Serializable[] saved = manager.settingsManager.getSetting(new PersistentArticle[0], "HISTORY_SAVE_KEY");
         LinkedList<Pair<Long, PersistentArticle>> items = new LinkedList<>();
         long now = System.currentTimeMillis();
         // The stored order is kept: each later entry is one millisecond older.
         for (int i = 0; i < saved.length; i++) {
            // Example: with now = 1000, three entries get times 1000, 999 and 998, so the first
            // stored entry counts as the newest.
            items.add(new Pair<>(now - i, (PersistentArticle) saved[i]));
         }
         // An empty history skips the insert but is still cleared and completed.
         if (!items.isEmpty()) {
            ((BaseDBHistoryManager) callback).addMigratedItems(items);
         }
         // Reached only after a successful insert.
         manager.clearSavedHistory();
      } catch (IOException e) {
         e.printStackTrace();
      }
      manager.isMigrating = false;
      // The completion is stored before onNext, so the subscriber already finds the migration
      // done.
      manager.settingsManager.setSetting("IS_HISTORY_BASE_MANAGER_MIGRATE_COMPLETED_KEY", Boolean.TRUE, false);
      manager.isMigrateCompleted = true;
      manager.migrationResult.onNext(Boolean.TRUE);
   }
}
