/*
 * A Room database implementation over the legacy history and favorites tables. createOpenHelper
 * builds a version-10 delegate that creates or drops both tables, turns on foreign keys at each
 * open, and checks the on-disk schema column by column against the expected layout.
 * createInvalidationTracker watches the same two tables, which lets the DAO's Flowable refresh.
 * getMigrationDao lazily creates one HistoryDaoImpl per database, and clearAllTables empties both
 * tables in one transaction off the main thread.
 */
package com.galmefen.history_manager.migration;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HistoryOldSlovoedMigrationHelper_HistoryMigrationDatabase_Impl extends HistoryOldSlovoedMigrationHelper.HistoryMigrationDatabase {
   /**
    * volatile, so the unsynchronized first check in getMigrationDao sees a fully built DAO
    * published by another thread.
    */
   public volatile HistoryDaoImpl historyDao;

   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // 10 is the schema version Room compares with the file's stored version to decide between
      // opening, migrating or recreating.
      RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
         @Override
         public final void createAllTables(SupportSQLiteDatabase db) {
            // parent_folder_id points back into history itself. Deleting a folder row cascades to
            // its children, but only while foreign keys are enabled.
            db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`_id` INTEGER, `language` TEXT, `word` TEXT, `path` TEXT NOT NULL, `time` INTEGER, `list` INTEGER, `id` INTEGER, `engine` BLOB, `folder_flag` INTEGER NOT NULL, `parent_folder_id` INTEGER, `sort_key` TEXT, `extras_key` TEXT, PRIMARY KEY(`_id`), FOREIGN KEY(`parent_folder_id`) REFERENCES `history`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`_id` INTEGER, `language` TEXT, `word` TEXT, `path` TEXT NOT NULL, `time` INTEGER, `list` INTEGER, `id` INTEGER, `engine` BLOB, `folder_flag` INTEGER NOT NULL, `parent_folder_id` INTEGER, `sort_key` TEXT, `extras_key` TEXT, PRIMARY KEY(`_id`), FOREIGN KEY(`parent_folder_id`) REFERENCES `favorites`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            // Room keeps the schema identity hash in this table so a later open can detect a
            // schema that differs from the one this code expects.
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7f3d92b94b97c2450f6c36c0e47c5009')");
         }

         @Override
         public final void dropAllTables(SupportSQLiteDatabase db) {
            // The DROP statements remove only the two data tables. room_master_table is left for
            // the next create to overwrite.
            db.execSQL("DROP TABLE IF EXISTS `history`");
            db.execSQL("DROP TABLE IF EXISTS `favorites`");
         }

         @Override
         public final void onCreate(SupportSQLiteDatabase db) {
            // Walks the registered callbacks; their hooks do nothing here
            HistoryOldSlovoedMigrationHelper_HistoryMigrationDatabase_Impl database = HistoryOldSlovoedMigrationHelper_HistoryMigrationDatabase_Impl.this;
            List<? extends RoomDatabase.Callback> callbacks = database.mCallbacks;
            if (callbacks != null) {
               int size = callbacks.size();

               for (int i = 0; i < size; ++i) {
                  database.mCallbacks.get(i).getClass();
               }
            }

         }

         @Override
         public final void onOpen(SupportSQLiteDatabase db) {
            HistoryOldSlovoedMigrationHelper_HistoryMigrationDatabase_Impl.this.mDatabase = db;
            db.execSQL("PRAGMA foreign_keys = ON");
            // The tracker needs the open database set just above, so these two steps must stay in
            // this order.
            HistoryOldSlovoedMigrationHelper_HistoryMigrationDatabase_Impl.this.internalInitInvalidationTracker(db);
            List<? extends RoomDatabase.Callback> callbacks = HistoryOldSlovoedMigrationHelper_HistoryMigrationDatabase_Impl.this.mCallbacks;
            if (callbacks != null) {
               int size = callbacks.size();

               for (int i = 0; i < size; ++i) {
                  HistoryOldSlovoedMigrationHelper_HistoryMigrationDatabase_Impl.this.mCallbacks.get(i).getClass();
               }
            }

         }

         @Override
         public final void onPreMigrate(SupportSQLiteDatabase db) {
            // Room drops its full-text-search sync triggers before migrating so they can't block
            // table changes. With no FTS tables here, this finds none.
            DBUtil.dropFtsSyncTriggers(db);
         }

         // Builds the expected TableInfo for each table and compares it with what is read from
         // disk. History is checked first, and the first mismatch returns a failing result whose
         // message shows both layouts.
         @Override
         public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            HashMap historyColumns = new HashMap(12);
            // Column arguments are name, type, not-null, primary-key position, default value and
            // creation origin. _id is position 1 and every other column is 0, meaning not part of
            // the key.
            historyColumns.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, (String)null, 1));
            historyColumns.put("language", new TableInfo.Column("language", "TEXT", false, 0, (String)null, 1));
            historyColumns.put("word", new TableInfo.Column("word", "TEXT", false, 0, (String)null, 1));
            // path and folder_flag are the only not-null columns, matching the NOT NULL
            // constraints in the CREATE statement.
            historyColumns.put("path", new TableInfo.Column("path", "TEXT", true, 0, (String)null, 1));
            historyColumns.put("time", new TableInfo.Column("time", "INTEGER", false, 0, (String)null, 1));
            historyColumns.put("list", new TableInfo.Column("list", "INTEGER", false, 0, (String)null, 1));
            historyColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 0, (String)null, 1));
            historyColumns.put("engine", new TableInfo.Column("engine", "BLOB", false, 0, (String)null, 1));
            historyColumns.put("folder_flag", new TableInfo.Column("folder_flag", "INTEGER", true, 0, (String)null, 1));
            historyColumns.put("parent_folder_id", new TableInfo.Column("parent_folder_id", "INTEGER", false, 0, (String)null, 1));
            historyColumns.put("sort_key", new TableInfo.Column("sort_key", "TEXT", false, 0, (String)null, 1));
            historyColumns.put("extras_key", new TableInfo.Column("extras_key", "TEXT", false, 0, (String)null, 1));
            HashSet historyForeignKeys = new HashSet(1);
            // Arguments are the referenced table, then the ON DELETE action CASCADE, then the ON
            // UPDATE action NO ACTION, then the local and referenced column lists.
            historyForeignKeys.add(new TableInfo.ForeignKey("history", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"parent_folder_id"}), Arrays.asList(new String[]{"_id"})));
            HashSet historyIndices = new HashSet(0);
            TableInfo expectedHistory = new TableInfo("history", historyColumns, historyForeignKeys, historyIndices);
            TableInfo existingHistory = TableInfo.read(db, "history");
            // Any difference in type, nullability, key position or foreign key makes equals fail,
            // so the open is rejected instead of reading a mismatched table.
            if (!expectedHistory.equals(existingHistory)) {
               StringBuilder historyMessage = new StringBuilder("history(com.galmefen.history_manager.migration.HistoryOldSlovoedMigrationHelper.HistoryMigrationDBItem).\n Expected:\n");
               historyMessage.append(expectedHistory);
               historyMessage.append("\n Found:\n");
               historyMessage.append(existingHistory);
               return new RoomOpenHelper.ValidationResult(false, historyMessage.toString());
            } else {
               HashMap favoritesColumns = new HashMap(12);
               favoritesColumns.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, (String)null, 1));
               favoritesColumns.put("language", new TableInfo.Column("language", "TEXT", false, 0, (String)null, 1));
               favoritesColumns.put("word", new TableInfo.Column("word", "TEXT", false, 0, (String)null, 1));
               favoritesColumns.put("path", new TableInfo.Column("path", "TEXT", true, 0, (String)null, 1));
               favoritesColumns.put("time", new TableInfo.Column("time", "INTEGER", false, 0, (String)null, 1));
               favoritesColumns.put("list", new TableInfo.Column("list", "INTEGER", false, 0, (String)null, 1));
               favoritesColumns.put("id", new TableInfo.Column("id", "INTEGER", false, 0, (String)null, 1));
               favoritesColumns.put("engine", new TableInfo.Column("engine", "BLOB", false, 0, (String)null, 1));
               favoritesColumns.put("folder_flag", new TableInfo.Column("folder_flag", "INTEGER", true, 0, (String)null, 1));
               favoritesColumns.put("parent_folder_id", new TableInfo.Column("parent_folder_id", "INTEGER", false, 0, (String)null, 1));
               favoritesColumns.put("sort_key", new TableInfo.Column("sort_key", "TEXT", false, 0, (String)null, 1));
               favoritesColumns.put("extras_key", new TableInfo.Column("extras_key", "TEXT", false, 0, (String)null, 1));
               HashSet favoritesForeignKeys = new HashSet(1);
               favoritesForeignKeys.add(new TableInfo.ForeignKey("favorites", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"parent_folder_id"}), Arrays.asList(new String[]{"_id"})));
               TableInfo expectedFavorites = new TableInfo("favorites", favoritesColumns, favoritesForeignKeys, new HashSet(0));
               TableInfo existingFavorites = TableInfo.read(db, "favorites");
               if (!expectedFavorites.equals(existingFavorites)) {
                  StringBuilder favoritesMessage = new StringBuilder("favorites(com.galmefen.history_manager.migration.HistoryOldSlovoedMigrationHelper.FavoritesMigrationDBItem).\n Expected:\n");
                  favoritesMessage.append(expectedFavorites);
                  favoritesMessage.append("\n Found:\n");
                  favoritesMessage.append(existingFavorites);
                  return new RoomOpenHelper.ValidationResult(false, favoritesMessage.toString());
               } else {
                  // Reached only when both tables match exactly.
                  return new RoomOpenHelper.ValidationResult(true, (String)null);
               }
            }
         }
      }, "7f3d92b94b97c2450f6c36c0e47c5009", "cb35b4b9e5690291ea1e571b18648ce7");
      Context context = configuration.context;
      // Room can't open a file without a context, so a null context fails fast here.
      if (context != null) {
         // The cast means any other helper factory in the configuration ends in a
         // ClassCastException.
         FrameworkSQLiteOpenHelperFactory factory = (FrameworkSQLiteOpenHelperFactory)configuration.sqliteOpenHelperFactory;
         // The two false flags leave the helper's optional behaviours off, so the default database
         // directory is used and data loss on recovery is not allowed.
         SupportSQLiteOpenHelper.Configuration helperConfiguration = new SupportSQLiteOpenHelper.Configuration(context, configuration.name, openHelper, false, false);
         return factory.create(helperConfiguration);
      } else {
         throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
      }
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      HashMap shadowTables = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      // No shadow or view tables exist, so only the two base tables are tracked.
      return new InvalidationTracker(this, shadowTables, viewTables, new String[]{"history", "favorites"});
   }

   @Override
   public final void clearAllTables() {
      // Throws when called on the main thread, since the deletes run synchronously.
      assertNotMainThread();
      final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
      try {
         // Both deletes share one transaction. If either throws, setTransactionSuccessful is
         // skipped and endTransaction rolls back, leaving both tables as they were.
         beginTransaction();
         db.execSQL("DELETE FROM `history`");
         db.execSQL("DELETE FROM `favorites`");
         setTransactionSuccessful();
      } finally {
         endTransaction();
      }
   }

   @Override
   public final List getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
      // No auto-migrations are declared, so an older schema version must be handled some other
      // way.
      return Arrays.asList(new Migration[0]);
   }

   @Override
   public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      return new HashSet<>();
   }

   @Override
   public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      HashMap<Class<?>, List<Class<?>>> typeConverters = new HashMap<>();
      // The DAO interface is registered with an empty list because it uses no type converters.
      typeConverters.put(HistoryOldSlovoedMigrationHelper.MigrationDao.class, Collections.emptyList());
      return typeConverters;
   }

   /**
    * Double-checked lazy creation. The fast path returns an existing DAO without locking, and the
    * synchronized recheck stops two threads from each creating one.
    */
   @Override
   public final HistoryOldSlovoedMigrationHelper.MigrationDao getMigrationDao() {
      if (this.historyDao != null) {
         return this.historyDao;
      } else {
         HistoryDaoImpl dao;
         synchronized (this) {
            if (this.historyDao == null) {
               this.historyDao = new HistoryDaoImpl(this);
            }

            dao = this.historyDao;
         }

         return dao;
      }
   }
}
