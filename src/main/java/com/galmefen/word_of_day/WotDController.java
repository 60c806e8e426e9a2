/*
 * Holds word-of-the-day collaborators and streams: event subjects for word-pair hints, error types
 * and the playing flag, plus a font-scale subject that always holds a value. The constructor
 * registers for settings changes, seeds fontScale from the current settings, and adds a
 * SoundStateListener to the sound manager so playback changes reach isPlaying. loadWotd runs a
 * WotDRequest for the current dictionary direction on the computation scheduler, maps it through
 * AuthorizeProcessor and observes the end on the main thread. Members cast dataHolder to
 * WotDManager and soundManager to DictionarySoundManager, so those must be the actual types.
 */
package com.galmefen.word_of_day;

import android.content.Context;
import android.util.Pair;

import com.galmefen.article_manager.WotDRequest;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.ApplicationSettingsListener;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.sound_manager.AudioPlayer;
import com.galmefen.sound_manager.SoundStateNotifier;

import app.auth.AuthorizeProcessor;
import app.hint.HintType;
import app.hint.PendingHint;
import app.navigation.ArticleActions;
import navigation.NavigationBridge;
import wotd.WotManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.maybe.MaybeFromCallable;
import io.reactivex.internal.operators.maybe.MaybeMap;
import io.reactivex.internal.operators.maybe.MaybeObserveOn;
import io.reactivex.internal.operators.maybe.MaybeSubscribeOn;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public final class WotDController extends NavigationBridge implements ApplicationSettingsListener {

    public static final Pattern emptyPattern = Pattern.compile("", Pattern.DOTALL);

    /**
     * A sound of the engine's getSoundInfoFromExternalKey: "key:accent:soundBase:soundKey", e.g.
     * "amber:enUK:GXEN:amber" (the accent is what the card's buttons ask for).
     */
    public static final Pattern SOUND_INFO_PATTERN = Pattern.compile("([^:]*):([^:]+):([^:]+):(.+)");

    /**
     * PublishSubjects deliver only to subscribers present at emission time; nothing is buffered
     * for late subscribers.
     */
    public final PublishSubject<Pair<HintType, PendingHint>> wordPairData = PublishSubject.create();

    public final PublishSubject<WotDErrorType> wotdData = PublishSubject.create();

    /**
     * Pushed by SoundStateListener with the player's playing flag on each sound state change.
     */
    public final PublishSubject<Boolean> isPlaying = PublishSubject.create();

    /**
     * Starts at ApplicationSettings.FONT_SCALE and is replaced in the constructor by the current
     * setting when a SettingsManager is given. New subscribers get the latest scale at once.
     */
    public final BehaviorSubject<Float> fontScale = BehaviorSubject.createDefault(ApplicationSettings.FONT_SCALE);

    public final NavigationBridge dataHolder;

    public final WotManager speechEngine;

    public final DownloadController dictionaryManager;

    public final ArticleActions resourceManager;

    public final SoundStateNotifier soundManager;

    public final SettingsManager settingsManager;

    public final NavigationBridge managerProvider;

    public final String key;

    public final Context appContext;

    public WotDController(NavigationBridge dataHolder,
                          DownloadController dictionaryManager,
                          WotManager speechEngine,
                          ArticleActions resourceManager,
                          SoundStateNotifier soundManager,
                          SettingsManager settingsManager,
                          NavigationBridge managerProvider,
                          String key, Context appContext) {
        super(0);
        this.dataHolder = dataHolder;
        this.speechEngine = speechEngine;
        this.dictionaryManager = dictionaryManager;
        this.resourceManager = resourceManager;
        this.soundManager = soundManager;
        this.settingsManager = settingsManager;
        this.managerProvider = managerProvider;
        this.key = key;
        // Only the application context is kept, so the controller does not hold a shorter-lived
        // Context.
        this.appContext = appContext.getApplicationContext();
        // Null collaborators are allowed here. Without settingsManager the default font scale
        // stays and no listener is added; without soundManager this class never emits on
        // isPlaying.
        if (settingsManager != null) {
            settingsManager.addListener(this);
            fontScale.onNext(settingsManager.getSettings().getFontScale());
        }
        if (soundManager != null) {
            SoundStateListener listener = new SoundStateListener();
            ArrayList listeners = ((DictionarySoundManager) soundManager).listeners;
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public final String getLocalizedString(LocalizedStringKey key) {
        // The key must be present in resIds. A missing key yields null, and unboxing it throws
        // NullPointerException.
        WotDStrings strings = ((WotDManager) dataHolder).localizedStrings;
        int resId = (Integer) ((Map) strings.resIds).get(key);
        return strings.context.getString(resId);
    }

    @Override
    public final void onSettingsChanged(ApplicationSettings applicationSettings) {
        BehaviorSubject<Float> fontScale = this.fontScale;
        // Emits only when the scale actually changes, compared with Float.equals. For example, 1.0
        // then 1.0 emits nothing, while 1.0 then 1.2 emits 1.2.
        if (!fontScale.getValue().equals(applicationSettings.getFontScale())) {
            fontScale.onNext(applicationSettings.getFontScale());
        }
    }

    public final void loadWotd(String lang, String source) {
        DictionaryAndDirection direction = this.dictionaryManager.getCurrentDirection();
        // Without a current direction, nothing is loaded.
        if (direction == null)
            return;
        WotDRequest request = new WotDRequest(this, source, direction, 1);
        // The request runs as a Maybe. If it returns null, the Maybe completes empty and
        // AuthorizeProcessor is never called.
        MaybeFromCallable single = new MaybeFromCallable<>(request);
        Scheduler scheduler = Schedulers.computation();
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        MaybeSubscribeOn subscribed = new MaybeSubscribeOn<>(single, scheduler);
        AuthorizeProcessor mapper = new AuthorizeProcessor(this, source, direction, lang);
        // The map step runs on the computation thread, before observeOn moves the final signal to
        // the main thread.
        MaybeMap mapped = new MaybeMap<>(subscribed, mapper);
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        // subscribe() with no callbacks discards both the Disposable and the result. An error goes
        // to RxJavaPlugins' global error handler.
        new MaybeObserveOn<>(mapped, mainScheduler).subscribe();
    }

    public final class SoundStateListener implements SoundStateNotifier.StateListener {

        @Override
        public final void onStateChanged() {
            SoundStateNotifier soundManager = WotDController.this.soundManager;
            if (soundManager != null) {
                // soundManager must be a DictionarySoundManager whose player is an AudioPlayer, or
                // these casts fail.
                isPlaying.onNext(((AudioPlayer) ((DictionarySoundManager) soundManager).player).playing);
            }
        }
    }
}
