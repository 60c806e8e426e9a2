/*
 * The contract for migrating stored history. Callers ask needsMigration, start migrate with a
 * callback, and watch the PublishSubject returned by getMigrationResult for the outcome. The
 * nested builder collects a context, a dictionary manager and a settings manager before build
 * creates a concrete manager.
 */
package com.galmefen.history_manager.migration;

import android.content.Context;

import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.settings_manager.BaseSettingsManager;

import io.reactivex.subjects.PublishSubject;

public abstract class HistoryMigrationManager {
   public abstract PublishSubject getMigrationResult();

   public abstract boolean needsMigration();

   public abstract void migrate(HistoryMigrationManager.MigrationCallback callback);

   public interface MigrationCallback {
   }

   public interface MigrationManagerBuilder {
      HistoryMigrationManager build();

      MigrationManagerBuilder withContext(Context context);

      MigrationManagerBuilder withDictionaryManager(ParagonDictionaryManager dictionaryManager);

      MigrationManagerBuilder withSettingsManager(BaseSettingsManager settingsManager);
   }
}
