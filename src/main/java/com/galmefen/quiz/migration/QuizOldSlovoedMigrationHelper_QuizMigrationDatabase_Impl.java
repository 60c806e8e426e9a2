package com.galmefen.quiz.migration;

import android.content.Context;
import com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper.QuizMigrationDao;
import com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper.QuizMigrationDatabase;
import h0.e_2;
import h0.h_2;
import j0.c_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Database for the three legacy tables achievementItems, quizItems and quizParam. Every column is
 * nullable and _id is each table's primary key.
 */
public final class QuizOldSlovoedMigrationHelper_QuizMigrationDatabase_Impl extends QuizMigrationDatabase {
  /**
   * volatile so the unlocked first check in quizDao sees an instance fully built under the lock.
   */
  public volatile QuizMigrationDaoImpl _quizMigrationDao;

  @Override
  public final e_2 e() {
    HashMap _shadowTablesMap = new HashMap<>(0);
    HashMap _viewTables = new HashMap<>(0);
    // No shadow or view tables. The table names must match those created in a() below.
    return new e_2(this, _shadowTablesMap, _viewTables, "achievementItems","quizItems","quizParam");
  }

  @Override
  public final k0.b_2 f(h0.b_2 configuration) {
    // Opened at schema version 2. The first hash string must equal the identity_hash inserted into
    // room_master_table in a().
    final h_2 _openCallback = new h_2(configuration, new h_2.a_2(2) {
      @Override
      public final void a(l0.a_2 db) {
        // IF NOT EXISTS keeps existing tables and their rows when the file already holds them.
        db.q("CREATE TABLE IF NOT EXISTS `achievementItems` (`_id` INTEGER, `achID` INTEGER, `type` INTEGER, `name` TEXT, `received` INTEGER, PRIMARY KEY(`_id`))");
        db.q("CREATE TABLE IF NOT EXISTS `quizItems` (`_id` INTEGER, `blob` BLOB, `global_id` INTEGER, `last_show_time` INTEGER, `list_id` INTEGER, `name` TEXT, `try` INTEGER, `answered` INTEGER, `word_id` INTEGER, PRIMARY KEY(`_id`))");
        db.q("CREATE TABLE IF NOT EXISTS `quizParam` (`_id` INTEGER, `last_day_start` TEXT, `qty_see_full_entry` INTEGER, `qty_day_practise` INTEGER, `quiz_qty` INTEGER, `quiz_row` INTEGER, PRIMARY KEY(`_id`))");
        db.q("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps room_master_table at a single row.
        db.q("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a73c44504d5254cc73b97524b8470c90')");
      }

      @Override
      public final void b() {
        if (QuizOldSlovoedMigrationHelper_QuizMigrationDatabase_Impl.this.f != null) {
          final int _size = QuizOldSlovoedMigrationHelper_QuizMigrationDatabase_Impl.this.f.size();
          for (int _i = 0; _i < _size; _i++) {
            QuizOldSlovoedMigrationHelper_QuizMigrationDatabase_Impl.this.f.get(_i).getClass();
          }
        }
      }

      @Override
      public final void c(l0.a_2 db) {
        // The opened database is stored before k(db) runs.
        QuizOldSlovoedMigrationHelper_QuizMigrationDatabase_Impl.this.a = db;
        QuizOldSlovoedMigrationHelper_QuizMigrationDatabase_Impl.this.k(db);
        if (QuizOldSlovoedMigrationHelper_QuizMigrationDatabase_Impl.this.f != null) {
          final int _size = QuizOldSlovoedMigrationHelper_QuizMigrationDatabase_Impl.this.f.size();
          for (int _i = 0; _i < _size; _i++) {
            QuizOldSlovoedMigrationHelper_QuizMigrationDatabase_Impl.this.f.get(_i).getClass();
          }
        }
      }

      @Override
      public final void d(l0.a_2 db) {
        j0.b_2.a(db);
      }

      // Checks the actual layout of the three tables against the expected one, in the order
      // achievementItems, quizItems, quizParam. The first mismatch returns a failed result listing
      // both layouts; only if all three match does it return (null, true).
      @Override
      public final h_2.b_2 e(l0.a_2 db) {
        final HashMap<String, c_2.a_2> _columnsAchievementItems = new HashMap<String, c_2.a_2>(5);
        // The fourth argument is 1 only for _id, matching PRIMARY KEY(`_id`). false matches
        // columns declared without NOT NULL. Any change here must track the CREATE statements
        // above.
        _columnsAchievementItems.put("_id", new c_2.a_2("_id", "INTEGER", false, 1, null, 1));
        _columnsAchievementItems.put("achID", new c_2.a_2("achID", "INTEGER", false, 0, null, 1));
        _columnsAchievementItems.put("type", new c_2.a_2("type", "INTEGER", false, 0, null, 1));
        _columnsAchievementItems.put("name", new c_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsAchievementItems.put("received", new c_2.a_2("received", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysAchievementItems = new HashSet<>(0);
        final HashSet _indicesAchievementItems = new HashSet<>(0);
        final c_2 _infoAchievementItems = new c_2("achievementItems", _columnsAchievementItems, _foreignKeysAchievementItems, _indicesAchievementItems);
        final c_2 _existingAchievementItems = c_2.a(db, "achievementItems");
        if (! _infoAchievementItems.equals(_existingAchievementItems)) {
          return new h_2.b_2("achievementItems(com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper.QuizAchievementMigrationDBItem).\n"
                  + " Expected:\n" + _infoAchievementItems + "\n"
                  + " Found:\n" + _existingAchievementItems, false);
        }
        final HashMap<String, c_2.a_2> _columnsQuizItems = new HashMap<String, c_2.a_2>(9);
        _columnsQuizItems.put("_id", new c_2.a_2("_id", "INTEGER", false, 1, null, 1));
        _columnsQuizItems.put("blob", new c_2.a_2("blob", "BLOB", false, 0, null, 1));
        _columnsQuizItems.put("global_id", new c_2.a_2("global_id", "INTEGER", false, 0, null, 1));
        _columnsQuizItems.put("last_show_time", new c_2.a_2("last_show_time", "INTEGER", false, 0, null, 1));
        _columnsQuizItems.put("list_id", new c_2.a_2("list_id", "INTEGER", false, 0, null, 1));
        _columnsQuizItems.put("name", new c_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsQuizItems.put("try", new c_2.a_2("try", "INTEGER", false, 0, null, 1));
        _columnsQuizItems.put("answered", new c_2.a_2("answered", "INTEGER", false, 0, null, 1));
        _columnsQuizItems.put("word_id", new c_2.a_2("word_id", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysQuizItems = new HashSet<>(0);
        final HashSet _indicesQuizItems = new HashSet<>(0);
        final c_2 _infoQuizItems = new c_2("quizItems", _columnsQuizItems, _foreignKeysQuizItems, _indicesQuizItems);
        final c_2 _existingQuizItems = c_2.a(db, "quizItems");
        if (! _infoQuizItems.equals(_existingQuizItems)) {
          return new h_2.b_2("quizItems(com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper.QuizQuestionMigrationDBItem).\n"
                  + " Expected:\n" + _infoQuizItems + "\n"
                  + " Found:\n" + _existingQuizItems, false);
        }
        final HashMap<String, c_2.a_2> _columnsQuizParam = new HashMap<String, c_2.a_2>(6);
        _columnsQuizParam.put("_id", new c_2.a_2("_id", "INTEGER", false, 1, null, 1));
        _columnsQuizParam.put("last_day_start", new c_2.a_2("last_day_start", "TEXT", false, 0, null, 1));
        _columnsQuizParam.put("qty_see_full_entry", new c_2.a_2("qty_see_full_entry", "INTEGER", false, 0, null, 1));
        _columnsQuizParam.put("qty_day_practise", new c_2.a_2("qty_day_practise", "INTEGER", false, 0, null, 1));
        _columnsQuizParam.put("quiz_qty", new c_2.a_2("quiz_qty", "INTEGER", false, 0, null, 1));
        _columnsQuizParam.put("quiz_row", new c_2.a_2("quiz_row", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysQuizParam = new HashSet<>(0);
        final HashSet _indicesQuizParam = new HashSet<>(0);
        final c_2 _infoQuizParam = new c_2("quizParam", _columnsQuizParam, _foreignKeysQuizParam, _indicesQuizParam);
        final c_2 _existingQuizParam = c_2.a(db, "quizParam");
        if (! _infoQuizParam.equals(_existingQuizParam)) {
          return new h_2.b_2("quizParam(com.galmefen.quiz.migration.QuizOldSlovoedMigrationHelper.QuizParamMigrationDBItem).\n"
                  + " Expected:\n" + _infoQuizParam + "\n"
                  + " Found:\n" + _existingQuizParam, false);
        }
        return new h_2.b_2(null, true);
      }
    }, "a73c44504d5254cc73b97524b8470c90", "06fa78669aa8f1a67924e4648be11658");
    // The configuration must carry a context; without one this throws before any database is
    // opened.
    final Context _context = configuration.b;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final k0.b_2.b_3 _sqliteConfig = new k0.b_2.b_3(_context, configuration.c, _openCallback);
    return ((l0.c_2) configuration.a).a(_sqliteConfig);
  }

  @Override
  public final List g() {
    // No migrations are listed here. MIGRATION_1_2 is added on the builder instead.
    return Arrays.asList(new i0.b_2[0]);
  }

  @Override
  public final Set<Class<? extends i0.a_2>> h() {
    final HashSet<Class<? extends i0.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends i0.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> i() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters.
    _typeConvertersMap.put(QuizMigrationDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  /**
   * Builds one DAO per database lazily. The second null check under the lock keeps two threads
   * from each creating one.
   */
  @Override
  public final QuizMigrationDao quizDao() {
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
