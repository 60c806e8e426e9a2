/*
 * Opens the history SQLite file through Room. The open helper built in createOpenHelper creates
 * the table and the master row on a new file, checks the table it finds against the expected
 * columns on each open, and then starts the invalidation tracker. clearAllTables deletes every row
 * inside one transaction. historyDao hands out a single DAO per database, created on first use.
 */
package com.galmefen.history_manager;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Room database of the "history" table (version 1), the implementation Room.databaseBuilder looks
 * up for BaseDBHistoryManager.HistoryDatabase. Its DAO is HistoryDao. The identity hash is the MD5
 * of the CREATE TABLE text.
 */
public final class BaseDBHistoryManager_HistoryDatabase_Impl extends BaseDBHistoryManager.HistoryDatabase {
   /**
    * Every column is nullable. An INTEGER column declared as the table's PRIMARY KEY is the SQLite
    * rowid alias, so a row inserted with a null _id gets a fresh id.
    */
   private static final String CREATE_HISTORY = "CREATE TABLE IF NOT EXISTS `history` (`_id` INTEGER, `dictId` TEXT, `time` INTEGER, `historyElement` BLOB, PRIMARY KEY(`_id`))";
   private static final String IDENTITY_HASH = "5a6d0ef37fbbdad6cdc7f78b6ddcccc3";
   /**
    * volatile so that the double-checked creation in historyDao never lets another thread see a
    * half-built DAO.
    */
   public volatile HistoryDao historyDao;

   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // Schema version 1; a file at any other version needs a migration or a fallback in the Room
      // configuration.
      RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
         @Override
         public final void createAllTables(SupportSQLiteDatabase db) {
            db.execSQL(CREATE_HISTORY);
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Room reads the identity hash back from the row with id 42 and compares it on open.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[] {IDENTITY_HASH});
         }

         @Override
         public final void dropAllTables(SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `history`");
         }

         @Override
         public final void onCreate(SupportSQLiteDatabase db) {
         }

         @Override
         public final void onOpen(SupportSQLiteDatabase db) {
            // Registers the tracking that tells queries observing the history table about its
            // changes.
            BaseDBHistoryManager_HistoryDatabase_Impl.this.internalInitInvalidationTracker(db);
         }

         @Override
         public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            HashMap<String, TableInfo.Column> columns = new HashMap<>(4);
            // _id is primary key position 1. The other columns have position 0, so they are not
            // part of the key.
            columns.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
            columns.put("dictId", new TableInfo.Column("dictId", "TEXT", false, 0, null, 1));
            columns.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, 1));
            columns.put("historyElement", new TableInfo.Column("historyElement", "BLOB", false, 0, null, 1));
            TableInfo expected = new TableInfo("history", columns, new HashSet<>(0), new HashSet<>(0));
            TableInfo existing = TableInfo.read(db, "history");
            // Any difference fails the open with this message, for example a found dictId column
            // that is NOT NULL.
            if (!expected.equals(existing)) {
               return new RoomOpenHelper.ValidationResult(false, "history\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
            return new RoomOpenHelper.ValidationResult(true, null);
         }
      }, IDENTITY_HASH, IDENTITY_HASH);
      return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build());
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "history");
   }

   @Override
   public final void clearAllTables() {
      // Room rejects this call on the main thread because the delete blocks.
      assertNotMainThread();
      SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
      try {
         beginTransaction();
         // Only rows go; the table stays. If execSQL throws, endTransaction in the finally block
         // rolls the delete back.
         db.execSQL("DELETE FROM `history`");
         setTransactionSuccessful();
      } finally {
         endTransaction();
      }
   }

   @Override
   public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      HashMap<Class<?>, List<Class<?>>> typeConverters = new HashMap<>();
      typeConverters.put(HistoryDao.class, Collections.emptyList());
      return typeConverters;
   }

   @Override
   public final BaseDBHistoryManager.HistoryDataSource historyDao() {
      if (this.historyDao == null) {
         // Double-checked locking: the lock is taken only while no DAO exists yet.
         synchronized (this) {
            if (this.historyDao == null) {
               this.historyDao = new HistoryDao(this);
            }
         }
      }
      return this.historyDao;
   }
}
