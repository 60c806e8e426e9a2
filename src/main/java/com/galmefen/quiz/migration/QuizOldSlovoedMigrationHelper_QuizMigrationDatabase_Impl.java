/*
 * Room database implementation for the legacy quiz file, schema version 2, with three tables:
 * achievementItems, quizItems and quizParam. createOpenHelper supplies a delegate that creates,
 * drops and validates these tables and writes the schema identity hash. The invalidation tracker
 * lets RxRoom flowables re-query when these tables change. quizDao lazily creates a single
 * QuizMigrationDaoImpl shared by all callers of this database instance.
 */
package com.galmefen.quiz.migration;

import android.content.Context;
import com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper.QuizMigrationDao;
import com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper.QuizMigrationDatabase;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class QuizOldSlovoedMigrationHelper_QuizMigrationDatabase_Impl extends QuizMigrationDatabase {
  /**
   * Volatile so that the double-checked creation in quizDao publishes a fully built DAO to other
   * threads.
   */
  public volatile QuizMigrationDaoImpl _quizMigrationDao;

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    HashMap _shadowTablesMap = new HashMap<>(0);
    HashMap _viewTables = new HashMap<>(0);
    // Tracks only the three quiz tables; there are no shadow or view tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "achievementItems","quizItems","quizParam");
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 is the target version of MIGRATION_1_2, so version-1 files go through
    // that migration on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public final void createAllTables(SupportSQLiteDatabase db) {
        // Runs only when a new file is created; every column is nullable, and _id is the primary
        // key of each table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `achievementItems` (`_id` INTEGER, `achID` INTEGER, `type` INTEGER, `name` TEXT, `received` INTEGER, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `quizItems` (`_id` INTEGER, `blob` BLOB, `global_id` INTEGER, `last_show_time` INTEGER, `list_id` INTEGER, `name` TEXT, `try` INTEGER, `answered` INTEGER, `word_id` INTEGER, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `quizParam` (`_id` INTEGER, `last_day_start` TEXT, `qty_see_full_entry` INTEGER, `qty_day_practise` INTEGER, `quiz_qty` INTEGER, `quiz_row` INTEGER, PRIMARY KEY(`_id`))");
        // Room compares the stored identity hash with the one passed to RoomOpenHelper when the
        // file is opened later.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a73c44504d5254cc73b97524b8470c90')");
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase db) {
        // Drops the three quiz tables and leaves room_master_table in place.
        db.execSQL("DROP TABLE IF EXISTS `achievementItems`");
        db.execSQL("DROP TABLE IF EXISTS `quizItems`");
        db.execSQL("DROP TABLE IF EXISTS `quizParam`");
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase db) {
        // Loops over the registered callbacks but calls only getClass on each, so no callback
        // method runs here.
        if (QuizOldSlovoedMigrationHelper_QuizMigrationDatabase_Impl.this.mCallbacks != null) {
          final int _size = QuizOldSlovoedMigrationHelper_QuizMigrationDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            QuizOldSlovoedMigrationHelper_QuizMigrationDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase db) {
        // The handle must be stored and invalidation tracking started here; otherwise the
        // flowables would not see table changes.
        QuizOldSlovoedMigrationHelper_QuizMigrationDatabase_Impl.this.mDatabase = db;
        QuizOldSlovoedMigrationHelper_QuizMigrationDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (QuizOldSlovoedMigrationHelper_QuizMigrationDatabase_Impl.this.mCallbacks != null) {
          final int _size = QuizOldSlovoedMigrationHelper_QuizMigrationDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            QuizOldSlovoedMigrationHelper_QuizMigrationDatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onPreMigrate(SupportSQLiteDatabase db) {
        // Room's standard pre-migration step, which removes FTS sync triggers before any migration
        // runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Builds the expected layout of each table and compares it with the file's actual layout.
        // The first mismatch returns an invalid result with expected and found text, so Room
        // refuses to open the database. A position of 1 marks _id as the primary key; 0 marks an
        // ordinary column.
        final HashMap<String, TableInfo.Column> _columnsAchievementItems = new HashMap<String, TableInfo.Column>(5);
        _columnsAchievementItems.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
        _columnsAchievementItems.put("achID", new TableInfo.Column("achID", "INTEGER", false, 0, null, 1));
        _columnsAchievementItems.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, 1));
        _columnsAchievementItems.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsAchievementItems.put("received", new TableInfo.Column("received", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysAchievementItems = new HashSet<>(0);
        final HashSet _indicesAchievementItems = new HashSet<>(0);
        final TableInfo _infoAchievementItems = new TableInfo("achievementItems", _columnsAchievementItems, _foreignKeysAchievementItems, _indicesAchievementItems);
        final TableInfo _existingAchievementItems = TableInfo.read(db, "achievementItems");
        if (! _infoAchievementItems.equals(_existingAchievementItems)) {
          return new RoomOpenHelper.ValidationResult(false, "achievementItems(com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper.QuizAchievementMigrationDBItem).\n"
                  + " Expected:\n" + _infoAchievementItems + "\n"
                  + " Found:\n" + _existingAchievementItems);
        }
        // quizItems is checked only if achievementItems matched, so a report names at most one
        // table.
        final HashMap<String, TableInfo.Column> _columnsQuizItems = new HashMap<String, TableInfo.Column>(9);
        _columnsQuizItems.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
        _columnsQuizItems.put("blob", new TableInfo.Column("blob", "BLOB", false, 0, null, 1));
        _columnsQuizItems.put("global_id", new TableInfo.Column("global_id", "INTEGER", false, 0, null, 1));
        _columnsQuizItems.put("last_show_time", new TableInfo.Column("last_show_time", "INTEGER", false, 0, null, 1));
        _columnsQuizItems.put("list_id", new TableInfo.Column("list_id", "INTEGER", false, 0, null, 1));
        _columnsQuizItems.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsQuizItems.put("try", new TableInfo.Column("try", "INTEGER", false, 0, null, 1));
        _columnsQuizItems.put("answered", new TableInfo.Column("answered", "INTEGER", false, 0, null, 1));
        _columnsQuizItems.put("word_id", new TableInfo.Column("word_id", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysQuizItems = new HashSet<>(0);
        final HashSet _indicesQuizItems = new HashSet<>(0);
        final TableInfo _infoQuizItems = new TableInfo("quizItems", _columnsQuizItems, _foreignKeysQuizItems, _indicesQuizItems);
        final TableInfo _existingQuizItems = TableInfo.read(db, "quizItems");
        if (! _infoQuizItems.equals(_existingQuizItems)) {
          return new RoomOpenHelper.ValidationResult(false, "quizItems(com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper.QuizQuestionMigrationDBItem).\n"
                  + " Expected:\n" + _infoQuizItems + "\n"
                  + " Found:\n" + _existingQuizItems);
        }
        // quizParam is checked last; reaching the final return means all three tables matched.
        final HashMap<String, TableInfo.Column> _columnsQuizParam = new HashMap<String, TableInfo.Column>(6);
        _columnsQuizParam.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
        _columnsQuizParam.put("last_day_start", new TableInfo.Column("last_day_start", "TEXT", false, 0, null, 1));
        _columnsQuizParam.put("qty_see_full_entry", new TableInfo.Column("qty_see_full_entry", "INTEGER", false, 0, null, 1));
        _columnsQuizParam.put("qty_day_practise", new TableInfo.Column("qty_day_practise", "INTEGER", false, 0, null, 1));
        _columnsQuizParam.put("quiz_qty", new TableInfo.Column("quiz_qty", "INTEGER", false, 0, null, 1));
        _columnsQuizParam.put("quiz_row", new TableInfo.Column("quiz_row", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysQuizParam = new HashSet<>(0);
        final HashSet _indicesQuizParam = new HashSet<>(0);
        final TableInfo _infoQuizParam = new TableInfo("quizParam", _columnsQuizParam, _foreignKeysQuizParam, _indicesQuizParam);
        final TableInfo _existingQuizParam = TableInfo.read(db, "quizParam");
        if (! _infoQuizParam.equals(_existingQuizParam)) {
          return new RoomOpenHelper.ValidationResult(false, "quizParam(com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper.QuizParamMigrationDBItem).\n"
                  + " Expected:\n" + _infoQuizParam + "\n"
                  + " Found:\n" + _existingQuizParam);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a73c44504d5254cc73b97524b8470c90", "06fa78669aa8f1a67924e4648be11658");
    final Context _context = configuration.context;
    // Opening fails early without a context, because the SQLite helper configuration needs one.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, configuration.name, _openCallback, false, false);
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public final void clearAllTables() {
    // Refuses to run on the main thread. The three deletes share one transaction, so either all
    // tables are emptied or none are.
    assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      _db.execSQL("DELETE FROM `achievementItems`");
      _db.execSQL("DELETE FROM `quizItems`");
      _db.execSQL("DELETE FROM `quizParam`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  public final List getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Declares no auto-migrations; schema changes rely on migrations added to the builder, such as
    // MIGRATION_1_2.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO is registered with an empty list because it needs no type converters.
    _typeConvertersMap.put(QuizMigrationDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final QuizMigrationDao quizDao() {
    // Double-checked locking: the fast path skips the lock, and the second check inside it
    // prevents two threads from each creating a DAO.
    if (_quizMigrationDao != null) {
      return _quizMigrationDao;
    } else {
      synchronized(this) {
        if(_quizMigrationDao == null) {
          _quizMigrationDao = new QuizMigrationDaoImpl(this);
        }
        return _quizMigrationDao;
      }
    }
  }
}
