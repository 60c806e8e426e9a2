/*
 * Owns the persisted quiz state and hands out the quiz presenter. The constructor stores its
 * collaborators, registers for dictionary-list changes and calls restoreState, which runs again on
 * every change. restoreState waits until dictionaries are initialised and no migration is being
 * observed. It then starts the first migration that needs running, or, when none does and nothing
 * is loaded yet, reads the string state map, the progress list and the achievement list from
 * settings into a field and two BehaviorSubjects. saveMigrationResult and savePrepackHistory write
 * the same settings keys that restoreState reads.
 */
package com.galmefen.quiz;

import android.app.Activity;

import app.navigation.ArticleActions;
import app.ipc.RxAdapter;
import app.ui.DispatchingCallback;
import com.galmefen.dictionary_manager.DictionaryEntry;
import navigation.NavigationBridge;
import wotd.WotManager;
import settings.SettingReadException;
import settings.SettingWriteException;
import settings.SettingsAccessException;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.quiz.migration.QuizMigration;
import com.galmefen.quiz.prepack.PrepackStateBuilder;
import com.galmefen.settings_manager.BaseSettingsManager;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.slovoed.MainActivity;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.sound_manager.SoundStateNotifier;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.subjects.BehaviorSubject;

public final class QuizManager extends NavigationBridge implements DownloadController.DownloadControllerListener, QuizMigration.MigrationCallback {
    public final DownloadController dictionaryManager;
    public final WotManager engine;
    public final AppUtils defaultProgress;
    public final SoundStateNotifier soundManager;
    public final NavigationBridge parentManager;
    public final ArticleActions statistics;
    public final QuizAchievementsProvider achievementsSource;
    public final SettingsManager settings;
    /**
     * String-to-string entries decoded from QUIZ_PERSISTENT_STATES_KEY; once this map is
     * non-empty, restoreState loads nothing more.
     */
    public final HashMap states = new HashMap();
    /**
     * Presenter cache; getController stores its single instance under one fixed key.
     */
    public final HashMap controllers = new HashMap();
    /**
     * Non-null while a migration's status is being observed; restoreState returns at once while it
     * is set.
     */
    public LambdaObserver migrationSubscription;
    public final Gson gson = new GsonBuilder().create();
    /**
     * Both subjects start with an empty list, so getValue() is not null before loading and
     * restoreState can test isEmpty().
     */
    public final BehaviorSubject<List<QuizProgress>> progressList = BehaviorSubject.createDefault(new ArrayList<>());
    public final BehaviorSubject<List<QuizAchievement>> achievementList = BehaviorSubject.createDefault(new ArrayList<>());
    /**
     * The manager's own copy of the migrations passed in; restoreState removes any migration whose
     * start throws.
     */
    public final LinkedList migrations = new LinkedList();
    public final Class<? extends Activity> activityClass = MainActivity.class;

    public QuizManager(ParagonDictionaryManager dictionaryManager,
                       BaseSettingsManager settings,
                       WotManager engine,
                       ArticleActions statistics,
                       DictionarySoundManager soundManager,
                       NavigationBridge parentManager,
                       QuizAchievementsGenerator achievementsSource,
                       AppUtils defaultProgress,
                       LinkedList migrations) {
        super(0);
        this.dictionaryManager = dictionaryManager;
        this.dictionaryManager.addDictionaryListener(this);
        this.settings = settings;
        this.engine = engine;
        this.statistics = statistics;
        this.soundManager = soundManager;
        this.parentManager = parentManager;
        this.achievementsSource = achievementsSource;
        this.defaultProgress = defaultProgress;
        this.migrations.addAll(migrations);
        // Runs after every field is assigned, because restoreState reads settings,
        // dictionaryManager, migrations, defaultProgress and achievementsSource.
        restoreState();
    }

    // Pending migrations run first; persisted quiz state is loaded only when none is needed.
    public final void restoreState() {
        SettingsManager settingsManager = this.settings;
        if (this.migrationSubscription == null) {
            DownloadController downloadController = this.dictionaryManager;
            // Nothing happens before dictionaries are initialised or while none are available;
            // onDictionaryListChanged calls this again later.
            if (downloadController.isDictionariesInit() && !downloadController.getAvailableDictionaries().isEmpty()) {
                List quizMigrations = this.migrations;
                Iterator it = quizMigrations.iterator();
                QuizMigration next;
                // The loop looks for any non-null migration whose needsMigration() is true. Only
                // when it reaches the end without finding one does it run the loading branch;
                // otherwise it falls through to the start loop below.
                do {
                    if (!it.hasNext()) {
                        HashMap hashMap = this.states;
                        // If states, progress or achievements already hold entries, nothing is
                        // reloaded, so earlier state is not overwritten.
                        if (!hashMap.isEmpty() || !this.progressList.getValue().isEmpty() || !this.achievementList.getValue().isEmpty()) {
                            return;
                        }
                        String strL1 = "";
                        try {
                            // If the read throws, strL1 keeps its initial value and decoding goes
                            // on from that value.
                            strL1 = settingsManager.getSetting("", "QUIZ_PERSISTENT_STATES_KEY");
                        } catch (SettingReadException | SettingsAccessException e) {
                            e.printStackTrace();
                        }
                        if (strL1 != null) {
                            Type type = new TypeToken<HashMap<String, String>>() {
                            }.getType();
                            // The stored value is the JSON written by savePrepackHistory; for
                            // example, {"history":"..."} adds one entry with key history to
                            // states.
                            Map map = (Map) this.gson.fromJson(strL1, TypeToken.get(type));
                            if (map != null && !map.isEmpty()) {
                                hashMap.putAll(map);
                            }
                        }
                        ArrayList result = new ArrayList();
                        try {
                            Serializable[] serializableArr = (Serializable[]) settingsManager.getSetting(new QuizProgress[0], "QUIZ_PROGRESS_LIST_KEY");
                            if (serializableArr != null && serializableArr.length != 0) {
                                for (Serializable serializable : serializableArr) {
                                    // Elements that are not QuizProgress are skipped instead of
                                    // failing the whole list.
                                    if (serializable instanceof QuizProgress) {
                                        QuizProgress quizProgress = (QuizProgress) serializable;
                                        result.add(quizProgress);
                                    }
                                }
                            }
                        } catch (SettingReadException | SettingsAccessException e2) {
                            e2.printStackTrace();
                        }
                        // With nothing stored, default progress comes from defaultProgress, or is
                        // an empty list if that is null; unlike achievements, this default is not
                        // written back to settings.
                        if (result.isEmpty()) {
                            AppUtils appUtils = this.defaultProgress;
                            result = appUtils != null ? appUtils.createDefaultProgress() : new ArrayList();
                        }
                        this.progressList.onNext(result);
                        ArrayList achievements = new ArrayList();
                        try {
                            Serializable[] serializableArr2 = (Serializable[]) settingsManager.getSetting(new QuizAchievement[0], "QUIZ_ACHIEVEMENT_LIST_KEY");
                            if (serializableArr2 != null && serializableArr2.length != 0) {
                                for (Serializable serializable2 : serializableArr2) {
                                    if (serializable2 instanceof QuizAchievement) {
                                        QuizAchievement quizAchievement = (QuizAchievement) serializable2;
                                        achievements.add(quizAchievement);
                                    }
                                }
                            }
                        } catch (SettingReadException | SettingsAccessException e4) {
                            e4.printStackTrace();
                        }
                        // Generated achievements are saved at once, so later starts read them from
                        // settings instead of generating them again.
                        if (achievements.isEmpty()) {
                            QuizAchievementsProvider quizAchievementsProvider = this.achievementsSource;
                            achievements = quizAchievementsProvider != null ? ((QuizAchievementsGenerator) quizAchievementsProvider).generateAchievements() : new ArrayList();
                            try {
                                settingsManager.setSetting("QUIZ_ACHIEVEMENT_LIST_KEY", achievements.toArray(new QuizAchievement[0]), true);
                            } catch (SettingsAccessException | SettingWriteException e5) {
                                e5.printStackTrace();
                            }
                        }
                        // Goes through setAchievements, which emits only when the list differs
                        // from the current value.
                        setAchievements(achievements);
                        return;
                    }
                    next = (QuizMigration) it.next();
                } while (next == null || !next.needsMigration());
                // Starts only the first migration that needs it; because of the return after
                // startMigration, the others wait for a later restoreState call.
                Iterator it2 = quizMigrations.iterator();
                while (it2.hasNext()) {
                    QuizMigration quizMigration = (QuizMigration) it2.next();
                    if (quizMigration != null && quizMigration.needsMigration()) {
                        try {
                            Observable migrationStatus = quizMigration.getMigrationStatus().observeOn(AndroidSchedulers.mainThread());
                            // The status observer is stored before startMigration, so the guard at
                            // the top of restoreState blocks re-entry while the migration runs.
                            LambdaObserver statusObserver = new LambdaObserver<>(new DispatchingCallback(16, this), new RxAdapter(4), Functions.EMPTY_ACTION, Functions.emptyConsumer());
                            migrationStatus.subscribe(statusObserver);
                            this.migrationSubscription = statusObserver;
                            quizMigration.startMigration(this);
                            return;
                        } catch (Exception e6) {
                            e6.printStackTrace();
                            // The failing migration is removed, its status subscription is
                            // disposed and cleared, and restoreState runs again. The list shrinks
                            // each time, so the recursion ends with either another migration
                            // started or the state loaded.
                            it2.remove();
                            LambdaObserver subscription = this.migrationSubscription;
                            if (subscription != null && !subscription.isDisposed()) {
                                DisposableHelper.dispose(this.migrationSubscription);
                            }
                            this.migrationSubscription = null;
                            restoreState();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes achievements, then the prepack history, then progress, under the settings lock so the
     * writes do not interleave with other code holding that lock. The first failure throws
     * IOException, and writes already made in this call stay in place.
     */
    public final void saveMigrationResult(LinkedList achievements, PrepackStateBuilder prepackStateBuilder, LinkedList progress) throws IOException {
        synchronized (this.settings) {
            try {
                this.settings.setSetting("QUIZ_ACHIEVEMENT_LIST_KEY", achievements.toArray(new QuizAchievement[0]), true);
            } catch (SettingsAccessException | SettingWriteException e) {
                e.printStackTrace();
                throw new IOException("Migration result not saved");
            }
            savePrepackHistory(prepackStateBuilder);
            try {
                this.settings.setSetting("QUIZ_PROGRESS_LIST_KEY", progress.toArray(new QuizProgress[0]), true);
            } catch (SettingsAccessException | SettingWriteException e2) {
                e2.printStackTrace();
                throw new IOException("Migration result not saved");
            }
        }
    }

    public final void savePrepackHistory(PrepackStateBuilder prepackStateBuilder) throws IOException {
        // Holds at most one entry, the history serialised to a JSON string; with no history, the
        // stored value is an empty JSON object.
        HashMap map = new HashMap();
        if (prepackStateBuilder.getHistory() != null) {
            map.put("history", this.gson.toJson(prepackStateBuilder.getHistory()));
        }
        String strI = this.gson.toJson(map);
        try {
            this.settings.setSetting("QUIZ_PERSISTENT_STATES_KEY", strI, true);
        } catch (SettingsAccessException | SettingWriteException e) {
            e.printStackTrace();
            throw new IOException("Migration result not saved");
        }
    }

    public final void setAchievements(ArrayList achievements) {
        // Comparing with equals avoids emitting an unchanged list to subscribers.
        if (!this.achievementList.getValue().equals(achievements)) {
            this.achievementList.onNext(achievements);
        }
    }

    @Override
    public final QuizPresenter getController() {
        HashMap hashMap = this.controllers;
        // Created on the first call from this manager and the shared collaborators; later calls
        // return the same instance.
        QuizPresenter quizPresenter = (QuizPresenter) hashMap.get("CONTROLLER_OALD10");
        if (quizPresenter == null) {
            quizPresenter = new QuizProgressManager(this, this.dictionaryManager, this.engine, this.statistics, this.soundManager, this.settings, this.parentManager, this.activityClass);
            hashMap.put("CONTROLLER_OALD10", quizPresenter);
        }
        return quizPresenter;
    }

    @Override
    public final boolean isQuizAvailable() {
        DownloadController downloadController = this.dictionaryManager;
        // Needs both a dictionary pack and a selected dictionary and direction; if either is
        // missing, the result is false.
        DictionaryManager dictionaryManager = downloadController.getDictionaryPack(null);
        if (dictionaryManager == null) {
            return false;
        }
        DictionaryAndDirection dictionaryAndDirection = downloadController.getSelectedDictionaryAndDirection();
        if (dictionaryAndDirection == null) {
            return false;
        }
        for (Dictionary dictionary : dictionaryManager.getDictionaries()) {
            if (dictionary.id.equals(dictionaryAndDirection.getDictionaryId())) {
                for (DictionaryEntry component : dictionary.components) {
                    // Decided by the first WORD_BASE component of the selected dictionary: true
                    // only if the dictionary state grants full access and the pack reports that
                    // component as available. A matching dictionary with no such component, or no
                    // matching dictionary at all, gives false.
                    if (DictionaryEntry.EntryType.WORD_BASE.equals(component.type)) {
                        return dictionary.state.isFullAccess() && dictionaryManager.isAvailable(component);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void onDictionaryListChanged() {
        // Re-runs restoreState, which does nothing until dictionaries are initialised and
        // available, so a migration starts or state loads once they are.
        restoreState();
    }
}
