/*
 * Presenter behind the quiz screens. It reads and writes quiz data through dataManager, which
 * every data method casts to QuizManager. Its achievementList and progressList subjects feed the
 * observables handed out here, and its states map holds per-page JSON fragments that are saved
 * under settings keys after each change. Dictionary lookups go through dictionaryManager's current
 * direction. Sound state and font scale are pushed into their own subjects by listeners registered
 * in the constructor, and currentMode, changed by setMode and resetMode, decides which
 * achievements getAchievements passes on.
 */
package com.galmefen.quiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import app.navigation.ArticleActions;
import screens.ScreenType;
import app.hint.HintType;
import app.hint.PendingHint;
import navigation.NavigationBridge;
import settings.SettingsAccessException;
import settings.SettingWriteException;
import com.galmefen.utils_slovoed.text.TextNormalizer;
import wotd.WotManager;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.ApplicationSettingsListener;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.sound_manager.AudioPlayer;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.sound_manager.SoundStateNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import com.google.gson.JsonSyntaxException;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.observable.ObservableCombineLatest;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class QuizPresenterImpl extends QuizPresenter implements ApplicationSettingsListener
{
    /**
     * Used only to show hint dialogs; when it is null, openDialog returns false.
     */
    public final NavigationBridge                               dictionaryOpener;
    public       QuizMode                                       currentMode;
    /**
     * Seeded with the default scale and then with the settings value, so subscribers always get a
     * current value at once.
     */
    public final BehaviorSubject<Float>                                  fontScale       = BehaviorSubject.createDefault( ApplicationSettings.DEFAULT_FONT_SCALE );
    public final BehaviorSubject<Boolean>                                soundEnabled    = BehaviorSubject.createDefault( false );
    public final PublishSubject<Boolean>                                finishedEvents  = PublishSubject.create();
    public final PublishSubject<Pair<HintType, PendingHint>>            directionEvents = PublishSubject.create();
    /**
     * Set by setFullMode, cleared by saveState and markFinished, and read by getInProgress.
     */
    public       boolean                                        inProgress      = false;

    public final NavigationBridge     dataManager;
    public final DownloadController   dictionaryManager;
    public final WotManager           articleManager;
    /**
     * Activity started by openDictionaryActivity; a null or non-Activity class makes that call do
     * nothing.
     */
    public final Class<? extends Activity> activityClass;

    public final ArticleActions    articleSelector;
    public final SoundStateNotifier soundManager;

    public QuizPresenterImpl( NavigationBridge dataManager,
                              DownloadController dictionaryManager,
                              WotManager articleManager,
                              ArticleActions articleSelector,
                              SoundStateNotifier soundManager,
                              SettingsManager settingsManager,
                              NavigationBridge dictionaryOpener,
                              Class<? extends Activity> activityClass) {
        this.dataManager = dataManager;
        this.dictionaryManager = dictionaryManager;
        this.articleManager = articleManager;
        this.articleSelector = articleSelector;
        this.soundManager = soundManager;
        this.dictionaryOpener = dictionaryOpener;
        this.activityClass = activityClass;
        this.currentMode = QuizMode.QUIZZES;
        // With null collaborators, as in QuizPresenterDefault, this wiring is skipped and the font
        // scale keeps its default.
        if (settingsManager != null) {
            settingsManager.addListener( this );
            ApplicationSettings settings = settingsManager.getSettings();
            fontScale.onNext( settings.getFontScale() );
        }
        if (soundManager != null) {
            // Registering this listener is what keeps soundEnabled in step with the player's
            // playing flag.
            final SoundStateListener listener = new SoundStateListener();
            final ArrayList listeners = ((DictionarySoundManager) soundManager).listeners;
            if (!listeners.contains( listener )) {
                listeners.add( listener );
            }
        }
    }

    /**
     * The page's clearState: empties the page's persistent states and saves the empty map.
     */
    @Override
    public void clearProgress() {
        final QuizManager manager = (QuizManager) dataManager;
        final HashMap<String, String> states = manager.states;
        // The map is emptied in place, so later reads of manager.states see it empty, and its
        // JSON, "{}", is what gets stored.
        states.clear();
        try {
            manager.settings.setSetting( "QUIZ_PERSISTENT_STATES_KEY", manager.gson.toJson( states ), true );
        } catch ( SettingWriteException | SettingsAccessException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the lookup by entry, dictionary id and direction straight to articleManager.
     */
    public ArticleInfo findWotItem(String entry, Dictionary.DictionaryId id, Dictionary.Direction sound_direction)
    {
        return articleManager.findWotDItemByEntryId(entry, id, sound_direction);
    }

    /**
     * Returns the dictionary whose id matches the current direction's dictionary id. It returns
     * null when there is no manager, no current direction or no match, and the first match wins.
     */
    public Dictionary getCurrentDictionary()
    {
        final DownloadController controller = dictionaryManager;
        final DictionaryManager manager = controller.getDictionaryManager(null);
        if (manager == null){
            return null;
        }
        final DictionaryAndDirection direction = controller.getCurrentDirection();
        if (direction == null){
            return null;
        }
        final Dictionary[] dictionaries = manager.getDictionaries();
        Dictionary result = null;
        for (Dictionary dict : dictionaries){
            if (dict.id.equals( direction.getDictionaryId() )){
                result = dict;
                break;
            }
        }
        return result;
    }

    @Override
    public void onSettingsChanged(ApplicationSettings settings){
        // Emits only when the scale really changed, so an unrelated settings change does not
        // re-send it; getValue is never null because the subject starts with a default.
        if (!fontScale.getValue().equals(settings.getFontScale()))
        {
            fontScale.onNext(settings.getFontScale());
        }
    }

    @Override
    public void saveState() {
        // Rebuilds the stored quiz data from defaults. Achievements come from the generator and
        // progress from defaultProgress, each empty when its source is absent, and page states are
        // cleared; all three are then saved under their keys.
        final QuizManager manager = (QuizManager) dataManager;
        final QuizAchievementsProvider generator = manager.achievementsSource;
        final SettingsManager settingsManager = manager.settings;
        // A null generator gives an empty achievement list rather than an error.
        manager.setAchievements( generator != null
                                 ? ((QuizAchievementsGenerator) generator).generateAchievements()
                                 : new ArrayList<>() );
        final ArrayList<QuizProgress> progress = manager.defaultProgress != null
                                                 ? manager.defaultProgress.createDefaultProgress()
                                                 : new ArrayList<>();
        final BehaviorSubject<List<QuizProgress>> progressList = manager.progressList;
        progressList.onNext( progress );
        final HashMap<String, String> states = manager.states;
        states.clear();
        final List<QuizAchievement> achievements = manager.achievementList.getValue();
        // Each save has its own try, so a failure writing one key is printed and the other keys
        // are still written.
        try {
            settingsManager.save( "QUIZ_ACHIEVEMENT_LIST_KEY", achievements.toArray( new QuizAchievement[0] ), true );
        } catch ( SettingWriteException | SettingsAccessException e ) {
            e.printStackTrace();
        }
        final List<QuizProgress> progresses = progressList.getValue();
        try {
            settingsManager.save( "QUIZ_PROGRESS_LIST_KEY", progresses.toArray( new QuizProgress[0] ), true );
        } catch ( SettingWriteException | SettingsAccessException e ) {
            e.printStackTrace();
        }
        final String statesJson = manager.gson.toJson( states );
        try {
            settingsManager.save( "QUIZ_PERSISTENT_STATES_KEY", statesJson, true );
        } catch ( SettingWriteException | SettingsAccessException e ) {
            e.printStackTrace();
        }
        // Ends any session marked as in progress.
        inProgress = false;
    }

    @Override
    public void resetMode() { currentMode = QuizMode.QUIZZES; }

    @Override
    public void markFinished() {
        // Subscribers run during onNext while inProgress is still true; it clears afterwards.
        finishedEvents.onNext(true);
        inProgress = false;
    }

    @Override
    public Observable<List<QuizAchievement>> getAchievements() {
        final BehaviorSubject<List<QuizAchievement>> achievements = ((QuizManager) dataManager).achievementList;
        // only the achievements of the current mode
        return new ObservableMap<>( achievements, quizAchievements -> {
            final List<QuizAchievement> out = new ArrayList<>();
            for (QuizAchievement achievement : quizAchievements){
                if (currentMode.equals( achievement.getMode() )){
                    out.add( achievement );
                }
            }
            return out;
        } );
    }

    @Override
    public Observable observeStats() {
        final QuizManager manager = (QuizManager) dataManager;
        final BehaviorSubject<List<QuizAchievement>> achievements = manager.achievementList;
        // Splits achievements into a pair: QUIZZES ones first, every other mode second.
        final ObservableMap achievementGroups = new ObservableMap<>( achievements, quizAchievements -> {
            List<QuizAchievement> classic = new ArrayList<>();
            List<QuizAchievement> full = new ArrayList<>();
            for (QuizAchievement achievement : quizAchievements){
                if (achievement.getMode() == QuizMode.QUIZZES){
                    classic.add( achievement );
                } else {
                    full.add( achievement );
                }
            }
            return new Pair<>( classic, full );
        } );
        final BehaviorSubject<List<QuizProgress>> progressList = manager.progressList;
        // Copies each progress list, so a combined value holds a list separate from the subject's
        // own.
        final ObservableMap progresses = new ObservableMap<>( progressList, quizProgresses -> new ArrayList<>( quizProgresses ) );
        final int bufferSize = Observable.bufferSize();
        final ObservableSource[] sources = { achievementGroups, progresses };
        ObjectHelper.verifyPositive( bufferSize, "bufferSize" );
        // Emits a pair of (achievement pair, progress copy) each time either source emits, once
        // both have emitted. BehaviorSubjects replay their current value, so both fire on
        // subscribe if they hold one. The prefetch is twice bufferSize, which is 256 with the
        // default of 128.
        return new ObservableCombineLatest<>( sources, null,
                             Functions.toFunction( ( list, quizProgresses ) -> new Pair<>( list, quizProgresses ) ),
                             bufferSize << 1, false );
    }

    @Override
    public PublishSubject getFinishedEvents() { return finishedEvents; }

    @Override
    public Observable<Float> getFontScale() {
        return fontScale;
    }

    @Override
    public String getStateJson() {
        final QuizManager manager = (QuizManager) dataManager;
        final HashMap<String, String> states = manager.states;
        String json;
        // Builds the JSON object by hand. Each stored value is inserted unquoted, so values must
        // themselves be JSON, and fullMode comes first when a quiz is available. Example: states
        // {"p1": "{\"s\":2}"} with a quiz available gives {"fullMode":true,"p1":{"s":2}}.
        if (!states.isEmpty()) {
            // One extra slot for the fullMode entry.
            final ArrayList<String> parts = new ArrayList<>( states.size() + 1 );
            if (manager.isQuizAvailable()) {
                parts.add( "\"fullMode\":true" );
            }
            // Keys follow HashMap iteration order, so their order in the output is not fixed.
            for (String key : states.keySet()) {
                parts.add( "\"" + key + "\":" + states.get( key ) );
            }
            json = "{" + TextUtils.join( ",", parts ) + "}";
        } else {
            json = manager.isQuizAvailable() ? "{\"fullMode\":true}" : "{}";
        }
        return json;
    }

    @Override
    public Observable<List<QuizProgress>> getProgressList() { return ((QuizManager) dataManager).progressList; }

    @Override
    public Observable<Pair<HintType, PendingHint>> getDirectionEvents() { return directionEvents; }

    @Override
    public Observable<Boolean> getSoundEnabled() { return soundEnabled; }

    @Override
    public boolean isInDictionary(String word)
    {
        final Dictionary dict = getCurrentDictionary();
        if (dict == null){
            return false;
        }
        // The check asks whether the current dictionary has sound for the normalized form of the
        // word.
        final String normalizedWord = TextNormalizer.normalize( word );
        return dictionaryManager.hasSound( dict.id, normalizedWord );
    }

    @Override
    public boolean isFullMode() { return dataManager.isQuizAvailable(); }

    @Override
    public Boolean getInProgress() { return inProgress; }

    @Override
    public Completable playWord(final Context context, String word)
    {
        final DictionaryAndDirection dad = dictionaryManager.getCurrentDirection();
        // With no current direction the result completes at once and nothing plays. Otherwise, on
        // subscription, the callable runs on the computation scheduler and its result moves to the
        // main thread. PlayWordMapper handles it there, and the value is then dropped by turning
        // the Single into a Completable.
        return (dad == null)
                ? Completable.complete()
                : new CompletableFromSingle<>( new SingleDoOnSuccess<>(
                        new SingleObserveOn<>( new SingleFromCallable<>( new PlayWordCallable( this, word, dad ) ).subscribeOn(Schedulers.computation()),
                                      AndroidSchedulers.mainThread() ),
                        new PlayWordMapper( this, context ) ) );
    }

    @Override
    public void openDictionaryActivity(FragmentActivity context) {
        Dictionary dict = getCurrentDictionary();
        // Does nothing when there is no current dictionary or the class is missing or not an
        // Activity.
        if (dict != null && activityClass != null && Activity.class.isAssignableFrom( activityClass ))
        {
            Intent intent = new Intent( context, activityClass );
            intent.putExtra( DownloadController.EXTRA_ACTION, DownloadController.ACTION_OPEN_DICTIONARY );
            intent.putExtra( DownloadController.EXTRA_DICTIONARY_ID, (Parcelable) dict.id );
            // CLEAR_TOP closes any activities above an existing instance of this activity in the
            // task instead of stacking a new copy on top.
            intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            context.startActivity( intent );
        }
    }

    @Override
    public void selectArticle(ScreenType item) {
        articleSelector.post( item );
    }

    @Override
    public Completable startQuizSession(final String word, final String article, final boolean fullMode)
    {
        final Dictionary dictionary = getCurrentDictionary();
        if (dictionary == null){
            return Completable.complete();
        }
        // Only the first direction of the dictionary is used; with none, nothing starts.
        final Collection<Dictionary.Direction> directions = dictionary.directions;
        Dictionary.Direction direction = null;
        if (!directions.isEmpty()){
            direction = directions.iterator().next();
        }
        if (direction == null){
            return Completable.complete();
        }
        // StartQuizCallable runs only when the returned Completable is subscribed, and runs again
        // on each subscription.
        return Completable.complete().doOnComplete( new StartQuizCallable( this, dictionary, article, direction, word, fullMode ) );
    }

    @Override
    public void unlockAchievement(String achievement) {
        final QuizManager manager = (QuizManager) dataManager;
        // Null or empty ids are ignored. Quotes are stripped so that an id sent as a JSON string
        // still matches; for example, "\"a1\"" becomes a1.
        if (achievement != null && !achievement.isEmpty()) {
            final String id = achievement.replaceAll( "\"", "" );
            // Works on a copy, so the subject's current list is not changed before the new one is
            // published.
            final ArrayList<QuizAchievement> list = new ArrayList<>( manager.achievementList.getValue() );
            for (int i = 0; i < list.size(); i++) {
                final QuizAchievement item = list.get( i );
                if (item.getId().equals( id )) {
                    // Only the first achievement with the id is replaced, by an unlocked copy; an
                    // unknown id changes nothing and saves nothing.
                    list.set( i, new QuizAchievement( item.getId(), item.getTitle(), item.getMode(), true ) );
                    try {
                        manager.settings.setSetting( "QUIZ_ACHIEVEMENT_LIST_KEY", list.toArray( new QuizAchievement[0] ), true );
                    } catch ( SettingWriteException | SettingsAccessException e ) {
                        e.printStackTrace();
                    }
                    // Saved first, then published, so subscribers see the unlocked state.
                    manager.setAchievements( list );
                    return;
                }
            }
        }
    }

    @Override
    public void putPersistentState(String key, String obj) {
        final QuizManager manager = (QuizManager) dataManager;
        // A null or empty key or value is ignored. Otherwise the value replaces any earlier one
        // for the key and the whole map is saved.
        if (key != null && !key.isEmpty() && obj != null && !obj.isEmpty()) {
            final HashMap<String, String> states = manager.states;
            states.put( key, obj );
            final String statesJson = manager.gson.toJson( states );
            try {
                manager.settings.setSetting( "QUIZ_PERSISTENT_STATES_KEY", statesJson, true );
            } catch ( SettingWriteException | SettingsAccessException e ) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void saveProgress(String json) {
        final QuizManager manager = (QuizManager) dataManager;
        final QuizProgress progress;
        try {
            // Malformed JSON is ignored quietly; a result with no id is dropped below.
            progress = manager.gson.fromJson( json, QuizProgress.class );
        } catch ( JsonSyntaxException e ) {
            return;
        }
        if (progress != null && progress.getId() != null) {
            final BehaviorSubject<List<QuizProgress>> progressList = manager.progressList;
            final List<QuizProgress> list = progressList.getValue();
            boolean exists = false;
            // Matching is by title, not by id.
            for (QuizProgress item : progressList.getValue()) {
                if (item.getTitle().equals( progress.getTitle() )) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                // a stored result is replaced only by a better one
                for (int i = 0; i < list.size(); i++) {
                    final QuizProgress stored = list.get( i );
                    if (progress.getTitle().equals( stored.getTitle() )
                            && progress.getCorrect() > stored.getCorrect()) {
                        list.set( i, progress );
                        break;
                    }
                }
            } else {
                // Appended to the subject's own list, which is modified in place.
                list.add( progress );
            }
            // The list is saved and re-published even when nothing was replaced.
            try {
                manager.settings.setSetting( "QUIZ_PROGRESS_LIST_KEY", list.toArray( new QuizProgress[0] ), true );
            } catch ( SettingWriteException | SettingsAccessException e ) {
                e.printStackTrace();
            }
            progressList.onNext( list );
        }
    }

    @Override
    public void setMode(QuizMode mode) {
        // Setting the same mode does nothing; a change re-emits the current list so
        // getAchievements subscribers filter again under the new mode.
        if (currentMode != mode) {
            currentMode = mode;
            final BehaviorSubject<List<QuizAchievement>> achievements = ((QuizManager) dataManager).achievementList;
            achievements.onNext( achievements.getValue() );
        }
    }

    @Override
    public void setFullMode(boolean mode) {
        // Stores the flag in inProgress, which getInProgress returns.
        inProgress = mode;
    }

    /**
     * Copies the player's playing flag into soundEnabled on each sound state change.
     */
    public final class SoundStateListener implements SoundStateNotifier.StateListener {
        @Override
        public void onStateChanged() {
            if (soundManager != null) {
                soundEnabled.onNext( ((AudioPlayer) ((DictionarySoundManager) soundManager).player).playing );
            }
        }
    }

    @Override
    public boolean openDialog(HintType type, androidx.fragment.app.FragmentManager manager, PendingHint hint) {
        // Returns false when no dictionaryOpener is set, otherwise showHint's result.
        return dictionaryOpener != null && dictionaryOpener.showHint(type, manager, hint);
    }
}
