/*
 * Connects dictionary articles to sound playback. Local sounds go through loadSound, which queues
 * a SoundTask on the engine's task runner; online sounds go through requestSound, whose RxJava
 * chain delivers SoundData on the main thread to SoundDataSubscriber, which calls playSoundData.
 * playSoundData drives the AudioPlayer, whose state changes reach listeners through
 * playbackListener, and setCurrentSku stops playback when the selected sku changes.
 */
package com.galmefen.sound_manager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import dictionary_host.DictionaryHost;

import app.news.CallbackHandler;
import app.async.CallbackDispatcher;
import mappers.SoundRequestMapper;
import resources.ResourceKey;
import engine.DictionaryEngine;
import tasks.SoundTask;
import tasks.TaskRunner;

import android.content.Context;
import android.media.AudioTrack;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.ExternalBasesHolder;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.native_engine.data.SoundData;

import java.util.ArrayList;

import org.json.JSONObject;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.schedulers.Schedulers;

public final class DictionarySoundManager implements SoundStateNotifier, DictionaryHost.Listener {
    public final SoundPlayer player;
    public final SoundBackend backend;
    public final ArrayList<StateListener> listeners = new ArrayList<>();
    /**
     * Set as the player's callback on each playSoundData call; AudioPlayer.setPlaying unwraps its
     * target to reach this manager's listeners.
     */
    public final CallbackDispatcher playbackListener = new CallbackDispatcher(9, this);
    public final DictionaryHost dictionaryHost;
    public String currentSku;

    public DictionarySoundManager(DictionaryEngine dictionaryHost, OnlineSoundLoader backend) {
        this.dictionaryHost = dictionaryHost;
        // The player is always an AudioPlayer, which is why other methods cast it without a check.
        this.player = new AudioPlayer();
        this.backend = backend;
    }

    /**
     * Trusts the article's soundAvailable flag first; only when it is false and both sound text
     * and base id exist is the cached sound base searched, where index -1 means the text has no
     * sound.
     */
    public final boolean hasSound(ArticleInfo item) {
        DictionaryEngine engine = (DictionaryEngine) this.dictionaryHost;
        boolean hasSound = item.soundAvailable;
        if (!hasSound && item.getSoundText() != null && item.soundBaseId != null) {
            ResourceKey soundBaseKey = engine.getSoundBaseKey(item, null);
            if (soundBaseKey != null) {
                NativeDictionary dictionary = ExternalBasesHolder.get(soundBaseKey);
                if (dictionary == null) {
                    // Reached when a sound base key exists but its base is not in
                    // ExternalBasesHolder, so the base must be cached before this call.
                    throw new IllegalStateException("No cached sound base found in itemHasSound() method.");
                }
                hasSound = dictionary.getSoundIndexByText(item.getSoundText()) != -1;
            }
        }
        return hasSound;
    }

    public final void playSoundData(SoundData soundData) {
        AudioPlayer audioPlayer = (AudioPlayer) this.player;
        audioPlayer.listener = this.playbackListener;
        // Null data and any format whose ordinal is not 2 are ignored without stopping the current
        // clip.
        if (soundData != null && soundData.getFormat().ordinal() == 2) {
            byte[] soundData2 = soundData.getData();
            int soundFrequency = soundData.getFrequency();
            synchronized (audioPlayer) {
                if (soundData2 != null) {
                    if (soundData2.length > 0) {
                        if (audioPlayer.playing) {
                            // Stops the clip still playing before its AudioTrack reference is
                            // replaced.
                            audioPlayer.stopTask.run();
                        }
                        // Duration in ms assumes 2 bytes per sample: 44100 bytes at 22050 Hz give
                        // 44100 / 44100 * 1000 = 1000 ms.
                        long duration = (long) ((((float) soundData2.length) / (((float) soundFrequency) * 2.0f)) * 1000.0f);
                        // Android constants: music stream, mono output, 16-bit PCM, streaming
                        // mode, with the buffer sized to the whole clip.
                        audioPlayer.audioTrack = new AudioTrack(3, soundFrequency, 4, 2, soundData2.length, 0);
                        audioPlayer.audioTrack.setPlaybackHeadPosition(100);
                        audioPlayer.audioTrack.setVolume(1.0f);
                        audioPlayer.audioTrack.write(soundData2, 0, soundData2.length);
                        // playing is set before play() so listeners see the start; the delayed
                        // stopTask later stops and releases this track.
                        audioPlayer.setPlaying(true);
                        audioPlayer.audioTrack.play();
                        audioPlayer.handler.postDelayed(audioPlayer.stopTask, duration);
                    }
                }
            }
        }
    }

    public final void loadSound(ArticleInfo item, String str, String sku) {
        DictionaryEngine engine = (DictionaryEngine) this.dictionaryHost;
        NativeDictionary dictionary = ExternalBasesHolder.get(engine.getSoundBaseKey(item, str));
        TaskRunner taskRunner = engine.taskRunner;
        // The task queue is created lazily here, before the first task is emitted.
        taskRunner.assertInitCalled();
        if (taskRunner.taskQueue == null) {
            taskRunner.initTaskQueue();
        }
        taskRunner.emitNewTask(new SoundTask(this, item, dictionary, sku, str, -1));
    }

    /**
     * Plays the article's sound from the local sound base source; key names the sound.
     */
    public final void playSound(ArticleInfo article, String source, String key) {
        loadSound(article, source, key);
    }

    public final void requestSound(Dictionary.DictionaryId dictionaryId, String text, String sku) {
        OnlineSoundLoader onlineSoundLoader;
        // Without a backend the request is skipped without notice.
        if (this.backend != null && (onlineSoundLoader = (OnlineSoundLoader) this.backend) != null) {
            String result;
            Context context = onlineSoundLoader.context;
            String lowerCase = text.toLowerCase();
            // several ids are requested under one shared sku
            switch (lowerCase) {
                case "5608":
                case "5609":
                case "560a":
                case "560b":
                case "560c":
                    result = "PSG-8101";
                    break;
                default:
                    result = text;
                    break;
            }
            MediaType parseMediaType = MediaType.Companion.get("application/json; charset=utf-8");
            JSONObject requestBodyHeader = new JSONObject();
            try {
                // The sku parameter goes under filePath while the mapped id goes under sku, and
                // the token is built from both.
                requestBodyHeader.put("filePath", sku);
                requestBodyHeader.put("sku", result);
                requestBodyHeader.put("token", OnlineSoundLoader.createToken(context, result, sku));
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.Companion.create(requestBodyHeader.toString(), parseMediaType);
            Single<Response> soundData = onlineSoundLoader.service.getSoundFile(body);
            CallbackHandler callbackHandler = new CallbackHandler(11, onlineSoundLoader);
            // The POST response is mapped by CallbackHandler, then by SoundRequestMapper for this
            // dictionary id, on the computation scheduler, and delivered on the main thread so
            // playSoundData runs there.
            SingleMap observableMap = new SingleMap<>(soundData, callbackHandler);
            SoundRequestMapper soundRequestMapper = new SoundRequestMapper(3, onlineSoundLoader, dictionaryId);
            Single soundDataObserver = new SingleMap<>(observableMap, soundRequestMapper).subscribeOn(Schedulers.computation());
            Scheduler scheduler = AndroidSchedulers.mainThread();
            new SingleObserveOn<>(soundDataObserver, scheduler).subscribe(new SoundDataSubscriber(this));
        }
    }

    public final void setCurrentSku(String str) {
        // A null or different current sku stops any playing clip and stores the new value;
        // repeating the same sku does nothing.
        if (this.currentSku == null || !this.currentSku.equals(str)) {
            AudioPlayer audioPlayer = (AudioPlayer) this.player;
            if (audioPlayer.playing) {
                audioPlayer.stopTask.run();
            }
            this.currentSku = str;
        }
    }
}
