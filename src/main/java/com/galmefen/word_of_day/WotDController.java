package com.galmefen.word_of_day;

import android.content.Context;
import android.util.Pair;

import com.galmefen.article_manager.WotDRequest;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.dictionary_manager.DictionaryManager2;
import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.ApplicationSettingsListener;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.sound_manager.SoundPlaybackState;
import com.galmefen.sound_manager.SoundStateNotifier;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

public final class WotDController extends K1.f_2 implements ApplicationSettingsListener {

    public static final Pattern emptyPattern = Pattern.compile("", Pattern.DOTALL);

    public final i5.b_2<Pair<r3.f_2, r3.e_2>> wordPairData = new i5.b_2<>();

    public final i5.b_2<WotDErrorType> wotdData = new i5.b_2<>();

    public final i5.b_2<Boolean> isPlaying = new i5.b_2<>();

    public final i5.a_2<Float> fontScale = i5.a_2.o(ApplicationSettings.FONT_SCALE);

    public final K1.f_2 dataHolder;

    public final E3.d_2 speechEngine;

    public final DictionaryManager2 dictionaryManager;

    public final K3.a_2 resourceManager;

    public final SoundStateNotifier soundManager;

    public final SettingsManager settingsManager;

    public final K1.f_2 managerProvider;

    public final String key;

    public final Context appContext;

    public WotDController(K1.f_2 dataHolder,
                          DictionaryManager2 dictionaryManager,
                          E3.d_2 speechEngine,
                          K3.a_2 resourceManager,
                          SoundStateNotifier soundManager,
                          SettingsManager settingsManager,
                          K1.f_2 managerProvider,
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
        this.appContext = appContext.getApplicationContext();
        if (settingsManager != null) {
            settingsManager.addListener(this);
            fontScale.e(settingsManager.getSettings().getFontScale());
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
        C0.a_2 strings = ((WotDManager) dataHolder).localizedStrings;
        int resId = (Integer) ((Map) strings.d).get(key);
        return ((Context) strings.e).getString(resId);
    }

    @Override
    public final void onSettingsChanged(ApplicationSettings applicationSettings) {
        i5.a_2<Float> fontScale = this.fontScale;
        if (!fontScale.p().equals(applicationSettings.getFontScale())) {
            fontScale.e(applicationSettings.getFontScale());
        }
    }

    public final void loadWotd(String lang, String source) {
        DictionaryAndDirection direction = this.dictionaryManager.getSelectedDictionaryAndDirection();
        if (direction == null)
            return;
        WotDRequest request = new WotDRequest(this, source, direction, 1);
        G4.c_2 single = new G4.c_2<>(request);
        v4.s_2 scheduler = h5.a_2.b;
        A2.c_2.v(scheduler, "scheduler is null");
        G4.f_2 subscribed = new G4.f_2<>(single, scheduler);
        a4.c_2 mapper = new a4.c_2(this, source, direction, lang);
        G4.d_2 mapped = new G4.d_2<>(subscribed, mapper);
        v4.s_2 mainScheduler = w4.a_2.a();
        new G4.e_2<>(mapped, mainScheduler).a(new G4.b_2<>());
    }

    public final class SoundStateListener implements SoundStateNotifier.StateListener {

        @Override
        public final void onStateChanged() {
            SoundStateNotifier soundManager = WotDController.this.soundManager;
            if (soundManager != null) {
                isPlaying.e(((SoundPlaybackState) ((DictionarySoundManager) soundManager).playbackState).playing);
            }
        }
    }
}
