/*
 * Decides and starts history migration using settings alone. The constructor loads a stored
 * completion flag, needsMigration returns its inverse, and migrate either reports success at once
 * on the result subject or starts a SettingsHistoryMigrationTask on the io scheduler. Two volatile
 * flags are shared with that task: isMigrating, so at most one task is started per manager, and
 * isMigrateCompleted. The builder ignores the context and the dictionary manager and passes only
 * the settings manager through.
 */
package com.galmefen.history_manager.migration;

import android.content.Context;

import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.native_engine.PersistentArticle;
import com.galmefen.settings_manager.BaseSettingsManager;
import com.galmefen.settings_manager.SettingsManager;

import strings.Concat;

import settings.SettingReadException;
import settings.SettingWriteException;
import settings.SettingsAccessException;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public final class SettingsHistoryMigrationManager extends HistoryMigrationManager {
   public volatile boolean isMigrateCompleted = false;
   public volatile boolean isMigrating = false;
   public final SettingsManager settingsManager;
   public final PublishSubject<Boolean> migrationResult = PublishSubject.create();

   public SettingsHistoryMigrationManager(BaseSettingsManager settingsManager) {
      if (settingsManager == null) {
         // Only a null settings manager reaches this, so the message always names it.
         throw new IllegalArgumentException(Concat.build(new StringBuilder("The constructor parameters"),
                 settingsManager == null ? " 'SettingsManagerAPI' " : "", "cannot be null!"));
      }
      this.settingsManager = settingsManager;
      try {
         // If reading the setting fails, the exception is printed and the flag keeps its initial
         // false, so needsMigration reports true.
         isMigrateCompleted = settingsManager.getSetting(Boolean.FALSE, "IS_HISTORY_BASE_MANAGER_MIGRATE_COMPLETED_KEY");
      } catch (SettingReadException | SettingsAccessException e) {
         e.printStackTrace();
      }
   }

   @Override
   public final boolean needsMigration() {
      return !isMigrateCompleted;
   }

   @Override
   public final PublishSubject getMigrationResult() {
      return migrationResult;
   }

   @Override
   public final void migrate(HistoryMigrationManager.MigrationCallback callback) {
      if (isMigrateCompleted) {
         // An already completed migration emits TRUE right away. Since this is a PublishSubject,
         // only subscribers attached before this call receive it.
         migrationResult.onNext(Boolean.TRUE);
         return;
      }
      if (!isMigrating) {
         // The flag is set before scheduling, so repeat calls while the task runs start nothing
         // new.
         isMigrating = true;
         SettingsHistoryMigrationTask migrateAction = new SettingsHistoryMigrationTask(this, callback);
         // The Completable is subscribed without an observer, so any outcome must be reported by
         // the task, for instance through migrationResult.
         new CompletableFromAction(migrateAction).subscribeOn(Schedulers.io()).subscribe();
      }
   }

   // Overwrites the stored history with an empty list
   public final void clearSavedHistory() {
      try {
         settingsManager.save("HISTORY_SAVE_KEY", new PersistentArticle[0], true);
      } catch (SettingsAccessException | SettingWriteException e) {
         e.printStackTrace();
      }
   }

   public static final class SettingsMigrationManagerBuilder implements MigrationManagerBuilder {
      public SettingsManager settingsManager;

      @Override
      public final MigrationManagerBuilder withDictionaryManager(ParagonDictionaryManager dictionaryManager) {
         return this;
      }

      @Override
      public final MigrationManagerBuilder withContext(Context context) {
         return this;
      }

      @Override
      public final MigrationManagerBuilder withSettingsManager(BaseSettingsManager settingsManager) {
         this.settingsManager = settingsManager;
         return this;
      }

      @Override
      public final HistoryMigrationManager build() {
         // A builder used without withSettingsManager passes null, and the constructor then throws
         // IllegalArgumentException.
         return new SettingsHistoryMigrationManager((BaseSettingsManager)this.settingsManager);
      }
   }
}
