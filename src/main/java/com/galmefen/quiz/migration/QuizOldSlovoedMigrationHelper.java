/*
 * Migrates quiz data stored per dictionary in legacy Room databases and records which dictionaries
 * are done. The constructor loads the set of finished dictionary ids from settings. startMigration
 * opens one database named "quiz"+id for each unfinished dictionary and runs a
 * QuizAchievementMigrationTask on the io scheduler. The pending list tracks outstanding
 * dictionaries, and when it becomes empty the migrationCompleted subject emits true.
 * markDictionaryMigrated empties a database's tables and persists the finished set under the same
 * settings key the constructor reads.
 */
package com.galmefen.quiz.migration;

import android.content.Context;
import app.quiz.tasks.QuizAchievementMigrationTask;
import app.util.AppUtils;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryItem;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.quiz.QuizAchievementsGenerator;
import com.galmefen.quiz.QuizAchievementsProvider;
import com.galmefen.quiz.prepack.config.PrepackInfoProvider;
import com.galmefen.settings_manager.BaseSettingsManager;
import com.galmefen.settings_manager.SettingsManager;
import androidx.room.RoomDatabase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import settings.SettingsAccessException;
import settings.SettingReadException;
import settings.SettingWriteException;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableFromCallable;
import io.reactivex.internal.operators.completable.CompletableObserveOn;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Completable;

public final class QuizOldSlovoedMigrationHelper extends QuizMigration {

    /**
     * Row holder filled by AchievementItemsQuery; either field is null when the source column is
     * NULL.
     */
    public static final class AchievementItem {
        public Integer achievementId;
        public Integer received;
    }
    /**
     * Row holder filled by QuizItemsQuery; each field is null when its source column is NULL.
     */
    public static final class QuizQuestionItem {
        public Integer globalId;
        public Integer tries;
        public Integer answered;
    }

    /**
     * Room DAO for the legacy tables; reads return Flowables and deletes return lazy completables.
     */
    public interface QuizMigrationDao {
        Flowable getAchievementItems();

        CompletableFromCallable deleteAchievementItems();

        Flowable getQuizItems();

        CompletableFromCallable deleteQuizItems();

        CompletableFromCallable deleteQuizParams();
    }

    public abstract static class QuizMigrationDatabase extends RoomDatabase {
        public abstract QuizMigrationDao quizDao();
    }
    /**
     * No-op migration: a version-1 file is moved to version 2 with its tables untouched, and
     * Room's schema validation still runs afterward.
     */
    public static final androidx.room.migration.Migration MIGRATION_1_2 = new androidx.room.migration.Migration(1, 2) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
        }
    };

    public static final class QuizMigrationMarker implements MigrationMarker {}

    public final Context appContext;
    public final SettingsManager settingsManager;
    public final DownloadController dictionaryManager;
    public final QuizAchievementsProvider achievementsGenerator;
    public final AppUtils dataProvider;
    public final PrepackInfoProvider prepackConfig;

    /**
     * Dictionaries whose migration is currently running; while it is non-empty, startMigration
     * returns without doing anything.
     */
    public final ArrayList<Dictionary.DictionaryId> pendingDictionaries = new ArrayList<>();
    /**
     * Emits true when a run finishes or when no migration is needed; being a PublishSubject, it
     * does not replay to late subscribers.
     */
    public final PublishSubject<Boolean> migrationCompleted = PublishSubject.create();
    /**
     * Ids already migrated, loaded from settings in the constructor and extended by
     * markDictionaryMigrated and by the end of each run.
     */
    public final HashSet<Dictionary.DictionaryId> migratedDictionaries = new HashSet<>();

    /**
     * Constructor
     *
     * @param context             - Context of the calling app
     * @param dictionaryManager   - dictionary manager API
     * @param settingsManager     - settings manager API
     * @param prepackInfoProvider - prepack info provider API
     */
    public QuizOldSlovoedMigrationHelper(Context context,
                                         ParagonDictionaryManager dictionaryManager,
                                         BaseSettingsManager settingsManager,
                                         QuizAchievementsGenerator achievementsGenerator,
                                         AppUtils dataProvider,
                                         PrepackInfoProvider prepackInfoProvider) {
        // Only four parameters are checked; the achievementsGenerator and dataProvider terms add
        // nothing to the message. Example: a null context and settingsManager give "The
        // constructor parameters 'Context'  'SettingsManagerAPI' cannot be null!".
        if (context == null
                || dictionaryManager == null
                || settingsManager == null
                || prepackInfoProvider == null) {
            String nullCheckMessage = "The constructor parameters";
            nullCheckMessage += ((context == null) ? " 'Context' " : "")
                    + ((dictionaryManager == null) ? " 'DictionaryManagerAPI' " : "")
                    + ((settingsManager == null) ? " 'SettingsManagerAPI' " : "")
                    + ((achievementsGenerator == null) ? "" : "")
                    + ((dataProvider == null) ? "" : "")
                    + ((prepackInfoProvider == null) ? " 'PrepackInfoProviderAPI' " : "");
            nullCheckMessage += "cannot be null!";
            throw new IllegalArgumentException(nullCheckMessage);
        }

        // Holds the application context instead of the caller's context, which might be an
        // activity.
        appContext = context.getApplicationContext();
        this.settingsManager = settingsManager;
        this.dictionaryManager = dictionaryManager;
        this.achievementsGenerator = achievementsGenerator;
        this.dataProvider = dataProvider;
        this.prepackConfig = prepackInfoProvider;

        // A read failure is printed and the set stays empty, so every available dictionary then
        // counts as not migrated.
        try {
            migratedDictionaries.addAll(Arrays.asList(settingsManager.getSetting(
                    new Dictionary.DictionaryId[0],
                    "QUIZ_OLD_SLOVOED_MIGRATION_COMPLETED_KEY")));
        } catch (SettingReadException | SettingsAccessException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final boolean needsMigration() {
        // Returns false while the dictionary manager is not initialised, even if some dictionaries
        // are still unmigrated.
        return dictionaryManager.isDictionariesInit() && !getNotMigratedDictionaries().isEmpty();
    }

    @Override
    public final PublishSubject getMigrationStatus() {
        return migrationCompleted;
    }

    @Override
    public final void startMigration(final MigrationCallback callback) {
        if (!needsMigration()) {
            // Callers waiting on the status still get true when there is nothing to migrate.
            migrationCompleted.onNext(true);
            return;
        }
        // A run is already active; this call emits nothing and relies on that run's final
        // emission.
        if (!pendingDictionaries.isEmpty()) {
            return;
        }
        pendingDictionaries.addAll(getNotMigratedDictionaries());
        // Snapshot of this run's ids, because complete() removes entries from pendingDictionaries
        // while the final addAll needs the full list.
        final ArrayList<Dictionary.DictionaryId> migrated = new ArrayList<>(pendingDictionaries);
        for (final Dictionary.DictionaryId dictionaryId : pendingDictionaries) {

            final QuizMigrationDatabase database;
            // Each dictionary has its own database file, named "quiz" followed by the id's string
            // form.
            RoomDatabase.Builder databaseBuilder = androidx.room.Room.databaseBuilder(appContext.getApplicationContext(),
                    QuizMigrationDatabase.class,
                    "quiz" + dictionaryId);
            databaseBuilder.addMigrations(MIGRATION_1_2);
            database = (QuizMigrationDatabase) databaseBuilder.build();

            // The task receives this helper, the database and the callback, and does its work on
            // an io thread.
            QuizAchievementMigrationTask markerApplicator = new QuizAchievementMigrationTask(this, database, callback, dictionaryId);

            Completable migrationSingle = new CompletableFromAction(markerApplicator)
                    .subscribeOn(Schedulers.io());
            Scheduler observeScheduler = AndroidSchedulers.mainThread();

            // Results are delivered on the main thread. Both success and error go through
            // complete(), so a failing dictionary still counts as finished for the run.
            new CompletableObserveOn(migrationSingle, observeScheduler).subscribe(new DisposableCompletableObserver() {
                @Override
                public final void onComplete() {
                    complete();
                }

                @Override
                public final void onError(Throwable throwable) {
                    complete();
                }

                // Closes the database; the last finished dictionary publishes the overall result.
                public final void complete() {
                    // The database is closed before its id leaves the pending list.
                    if (database.isOpen()) {
                        database.close();
                    }
                    // Only the completion that empties the list publishes. For example, with three
                    // pending dictionaries, the third complete() adds all three snapshot ids and
                    // emits true.
                    synchronized (pendingDictionaries) {
                        pendingDictionaries.remove(dictionaryId);
                        if (pendingDictionaries.isEmpty()) {
                            migratedDictionaries.addAll(migrated);
                            migrationCompleted.onNext(true);
                        }
                    }
                    dispose();
                }
            });
        }
    }

    /**
     * Subscribes to the three delete completables without waiting for them. It then adds the id
     * and writes the whole set under the key the constructor reads. A write failure is printed,
     * but the in-memory set keeps the id.
     */
    public final void markDictionaryMigrated(QuizMigrationDatabase database, Dictionary.DictionaryId dictionaryId) {
        database.quizDao().deleteAchievementItems().subscribe();
        database.quizDao().deleteQuizParams().subscribe();
        database.quizDao().deleteQuizItems().subscribe();
        synchronized (migratedDictionaries) {
            migratedDictionaries.add(dictionaryId);
            try {
                settingsManager.setSetting("QUIZ_OLD_SLOVOED_MIGRATION_COMPLETED_KEY",
                        migratedDictionaries.toArray(new Dictionary.DictionaryId[0]),
                        false);
            } catch (SettingsAccessException | SettingWriteException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Available dictionaries minus those already migrated, in the order the dictionary manager
     * lists them.
     */
    public final ArrayList<Dictionary.DictionaryId> getNotMigratedDictionaries() {
        ArrayList<Dictionary.DictionaryId> ids = new ArrayList<>();
        for (DictionaryItem item : dictionaryManager.getAvailableDictionaries()) {
            if (migratedDictionaries.contains(item.id)) {
                continue;
            }
            ids.add(item.id);
        }
        return ids;
    }
}
