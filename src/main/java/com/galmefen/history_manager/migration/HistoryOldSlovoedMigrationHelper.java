/*
 * Moves history out of per-dictionary legacy Room databases, each named "items_" plus the
 * dictionary id, into the main history manager. migrate() reads each pending dictionary's legacy
 * table on the io scheduler and gathers every row as a time-stamped PersistentArticle. When the
 * last dictionary reports back, it sorts the rows by time, hands them to the history manager,
 * clears the legacy tables that were read and stores the finished ids in settings. The constructor
 * loads those stored ids, so later checks skip dictionaries already done. migrationResult emits
 * true when a run ends or when nothing needs migrating.
 */
package com.galmefen.history_manager.migration;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryItem;
import com.galmefen.dictionary_manager.DictionaryManager2;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.history_manager.BaseDBHistoryManager;
import com.galmefen.native_engine.PersistentArticle;
import com.galmefen.settings_manager.BaseSettingsManager;
import com.galmefen.settings_manager.SettingsManager;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import settings.SettingReadException;
import settings.SettingWriteException;
import settings.SettingsAccessException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.internal.operators.completable.CompletableFromCallable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subscribers.DisposableSubscriber;

public final class HistoryOldSlovoedMigrationHelper extends HistoryMigrationManager {

    /**
     * Moves legacy files from schema version 9 to 10 without changing them, so Room has a path to
     * open a version-9 database.
     */
    public static final androidx.room.migration.Migration MIGRATION_9_10 = new androidx.room.migration.Migration(9, 10) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
        }
    };
    /**
     * Holds the dictionaries of the current run whose read has not yet reported. While it is
     * non-empty a run is in progress, and the callbacks change it only under its own monitor.
     */
    public final ArrayList<Dictionary.DictionaryId> pendingDictIds = new ArrayList<>();
    public final PublishSubject<Boolean>       migrationResult = PublishSubject.create();
    public final Context                       context;
    @NonNull
    public final DictionaryManager2            dictionaryManager;
    @NonNull
    public final SettingsManager               settingsManager;
    /**
     * Holds the dictionaries already migrated, loaded from settings at construction and written
     * back as a whole after each run.
     */
    public final HashSet<Dictionary.DictionaryId> migratedDictIds = new HashSet<>();

    @Override
    public final boolean needsMigration() {
        // This stays false until the dictionary manager reports its dictionaries are initialised,
        // even if some have not been migrated.
        return dictionaryManager.isDictionariesInit() && !getDictionariesToMigrate().isEmpty();
    }

    @Override
    public final PublishSubject<Boolean> getMigrationResult() {
        return migrationResult;
    }

    @Override
    public final void migrate(@NonNull final MigrationCallback baseDBHistoryManager) {
        if (!needsMigration()) {
            migrationResult.onNext(Boolean.TRUE);
            return;
        }
        // A run is already in progress, so this call returns without emitting and the running one
        // emits when it ends.
        if (!pendingDictIds.isEmpty()) {
            return;
        }
        pendingDictIds.addAll(getDictionariesToMigrate());
        // This is a snapshot, because pendingDictIds shrinks as each dictionary finishes. The
        // snapshot, less the dictionaries whose old table could not be read, is what gets cleared
        // and marked done.
        final ArrayList<Dictionary.DictionaryId> dictIdsToMigrate = new ArrayList<>(pendingDictIds);
        final LinkedList<Pair<Long, PersistentArticle>> migrationItems = new LinkedList<>();
        // Dictionaries whose legacy table could not be read; guarded by the pendingDictIds lock.
        final HashSet<Dictionary.DictionaryId> failedDictIds = new HashSet<>();
        for (final Dictionary.DictionaryId pendingDictId : dictIdsToMigrate) {
            final HistoryMigrationDatabase database = getDatabase(pendingDictId);
            // Each read runs on an io thread, so callbacks for different dictionaries can overlap.
            // That is why migrationItems, pendingDictIds and failedDictIds are touched only inside
            // synchronized blocks.
            database.getMigrationDao().getItems().subscribeOn(Schedulers.io()).subscribe(new DisposableSubscriber() {
                @Override
                public final void onError(final Throwable t) {
                    synchronized (pendingDictIds) {
                        failedDictIds.add(pendingDictId);
                    }
                    // A failed read still counts as a report, so the run can finish. The
                    // dictionary is kept out of the cleared and recorded set.
                    this.finishDictionary();
                }

                @Override
                public final void onNext(final Object o) {
                    for (MigrationItem migrationItem : (List<MigrationItem>) o) {
                        // Each row becomes an article tagged with the dictionary id's string form,
                        // keeping its blob as the article data.
                        final PersistentArticle persistentArticle = new PersistentArticle(pendingDictId.toString(), migrationItem.data, null);
                        synchronized (migrationItems) {
                            migrationItems.add(new Pair<>(migrationItem.time, persistentArticle));
                        }
                    }
                    this.finishDictionary();
                }

                @Override
                public final void onComplete() {
                    this.finishDictionary();
                }

                // Called from every terminal path. It closes this dictionary's legacy database and
                // removes the dictionary from the pending list. Only the call that empties the
                // list does the handover, so the handover runs once per run.
                public final void finishDictionary() {
                    if (database.isOpen()) {
                        database.close();
                    }
                    synchronized (pendingDictIds) {
                        pendingDictIds.remove(pendingDictId);
                        if (pendingDictIds.isEmpty()) {
                            try {
                                final LinkedList<Pair<Long, PersistentArticle>> historyItems = new LinkedList<>(migrationItems);
                                // Rows with a null time sort first, and the rest sort by ascending
                                // time. For example, times 5, null, 3 end up ordered null, 3, 5.
                                Collections.sort(historyItems, (left, right) -> left.first == null ? (right.first == null ? 0 : -1) : (right.first == null ? 1 : left.first.compareTo(right.first)));
                                ((BaseDBHistoryManager) baseDBHistoryManager).addMigratedItems(historyItems);
                                // Only dictionaries that were read get their legacy table cleared
                                // and their id recorded. A failed one stays out of
                                // migratedDictIds, so getDictionariesToMigrate lists it again on a
                                // later run.
                                final ArrayList<Dictionary.DictionaryId> readDictIds = new ArrayList<>(dictIdsToMigrate);
                                readDictIds.removeAll(failedDictIds);
                                migrateItems(readDictIds);
                                migratedDictIds.addAll(readDictIds);
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }
                            // This runs even after an IOException. In that case no dictionary was
                            // cleared or added, so the stored set is unchanged in content.
                            HistoryOldSlovoedMigrationHelper.this.setMigrationCompleted(migratedDictIds);
                            migrationResult.onNext(Boolean.TRUE);
                        }
                    }
                    // Ends this dictionary's subscription, so only its first emitted list is used.
                    dispose();
                }
            });
        }
    }

    /**
     * If writing fails, only the stack trace is printed. The ids stay in migratedDictIds for this
     * instance but are not stored for a new one.
     */
    private void setMigrationCompleted(@NonNull final HashSet<Dictionary.DictionaryId> set) {
        try {
            settingsManager.setSetting("IS_HISTORY_OLD_SLOVOED_MIGRATION_COMPLETED_KEY", set.toArray(new Dictionary.DictionaryId[0]), false);
        }
        catch (SettingsAccessException e) {
            e.printStackTrace();
        }
        catch (SettingWriteException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Clears each listed legacy table on the io scheduler, with a MigrationObserver built for that
     * database. Each call opens a new database through getDatabase.
     */
    public final void migrateItems(final ArrayList<Dictionary.DictionaryId> list) {
        for (final Dictionary.DictionaryId d : list) {
            final HistoryMigrationDatabase database = this.getDatabase(d);
            database.getMigrationDao().clearItems().subscribeOn(Schedulers.io()).subscribe(new MigrationObserver(database));
        }
    }

    /**
     * Builds a new Room database object on every call, so the caller is responsible for closing
     * it. For example, dictionary id X maps to the file name "items_X".
     */
    public final HistoryMigrationDatabase getDatabase(final Dictionary.DictionaryId dictionaryId) {
        final Context applicationContext = this.context.getApplicationContext();
        final StringBuilder sb = new StringBuilder("items_");
        sb.append(dictionaryId);
        final RoomDatabase.Builder builder = Room.databaseBuilder(applicationContext, HistoryMigrationDatabase.class, sb.toString());
        builder.addMigrations(HistoryOldSlovoedMigrationHelper.MIGRATION_9_10);
        return (HistoryMigrationDatabase) builder.build();
    }

    /**
     * The result is the available dictionaries minus those already in migratedDictIds, in the
     * dictionary manager's order.
     */
    public final ArrayList<Dictionary.DictionaryId> getDictionariesToMigrate() {
        final ArrayList<Dictionary.DictionaryId> list = new ArrayList<>();
        for (final DictionaryItem dictionary : dictionaryManager.getAvailableDictionaries()) {
            if (!migratedDictIds.contains(dictionary.id)) {
                list.add(dictionary.id);
            }
        }
        return list;
    }

    public HistoryOldSlovoedMigrationHelper(@NonNull final Context context, @NonNull final ParagonDictionaryManager paragonDictionaryManager, @NonNull final BaseSettingsManager baseSettingsManager) {
        // The message names each missing argument. For example, a null context and a null settings
        // manager give "The constructor parameters 'Context'  'SettingsManagerAPI' cannot be
        // null!".
        if (context == null || paragonDictionaryManager == null || baseSettingsManager == null) {
            throw new IllegalArgumentException(new StringBuilder("The constructor parameters").append((context == null) ? " 'Context' " : "").append((paragonDictionaryManager == null) ? " 'DictionaryManagerAPI' " : "").append((baseSettingsManager == null) ? " 'SettingsManagerAPI' " : "").append("cannot be null!").toString());
        }
        this.context = context.getApplicationContext();
        this.settingsManager = baseSettingsManager;
        this.dictionaryManager = paragonDictionaryManager;
        try {
            // If reading fails, the set stays empty, so every available dictionary counts as
            // pending.
            this.migratedDictIds.addAll(Arrays.asList(baseSettingsManager.getSetting(new Dictionary.DictionaryId[0], "IS_HISTORY_OLD_SLOVOED_MIGRATION_COMPLETED_KEY")));
        }
        catch (SettingReadException e) {
            e.printStackTrace();
        }
        catch (SettingsAccessException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * getItems emits lists of MigrationItem rows, as migrate() casts them. clearItems empties the
     * legacy table.
     */
    public interface MigrationDao {
        @NonNull
        Flowable getItems();
        @NonNull
        CompletableFromCallable clearItems();
    }

    /**
     * All three with-methods must be called before build(). Otherwise the constructor receives
     * null and throws IllegalArgumentException.
     */
    public static final class MigrationHelperFactory implements HistoryMigrationManager.MigrationManagerBuilder {
        @NonNull
        public Context context;
        @NonNull
        public DictionaryManager2 dictionaryManager;
        @NonNull
        public SettingsManager settingsManager;

        @NonNull
        @Override
        public final HistoryMigrationManager.MigrationManagerBuilder withContext(@NonNull final Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        @NonNull
        @Override
        public final HistoryMigrationManager build() {
            return new HistoryOldSlovoedMigrationHelper(context, (ParagonDictionaryManager) dictionaryManager, (BaseSettingsManager) settingsManager);
        }

        @NonNull
        @Override
        public final HistoryMigrationManager.MigrationManagerBuilder withSettingsManager(@NonNull final BaseSettingsManager baseSettingsManager) {
            this.settingsManager = baseSettingsManager;
            return this;
        }

        @NonNull
        @Override
        public final HistoryMigrationManager.MigrationManagerBuilder withDictionaryManager(@NonNull final ParagonDictionaryManager baseParagonDictionaryManager) {
            this.dictionaryManager = baseParagonDictionaryManager;
            return this;
        }
    }

    public abstract static class HistoryMigrationDatabase extends RoomDatabase {
        public abstract MigrationDao getMigrationDao();
    }

    /**
     * A null time is allowed, and such rows are placed before all timed rows when migrated.
     */
    public static final class MigrationItem {
        public Long time;
        public byte[]          data;
    }
}
