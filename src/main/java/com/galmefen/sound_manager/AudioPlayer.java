/*
 * Plays raw audio through one AudioTrack at a time and reports play/stop changes:
 * DictionarySoundManager starts a track, sets playing and posts stopTask for the clip's length,
 * while setPlaying notifies the manager's listeners only when the flag actually changes.
 */
package com.galmefen.sound_manager;

import app.async.CallbackDispatcher;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

public final class AudioPlayer implements SoundPlayer {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean playing;
    public PlayerCallback listener;
    public AudioTrack audioTrack;

    public final Runnable stopTask = new Runnable() {
        @Override
        public final void run() {
            audioTrack.stop();
            setPlaying(false);
            audioTrack.release();
            // Clearing every pending message also drops a delayed stopTask, so a clip stopped
            // early is not stopped a second time.
            handler.removeCallbacksAndMessages(null);
        }
    };

    public final void setPlaying(boolean playing) {
        synchronized (this) {
            if (this.playing != playing) {
                this.playing = playing;
                PlayerCallback callback = this.listener;
                if (callback != null) {
                    // notify the sound manager's state listeners
                    for (SoundStateNotifier.StateListener stateListener
                            : ((DictionarySoundManager) ((CallbackDispatcher) callback).target).listeners) {
                        stateListener.onStateChanged();
                    }
                }
            }
        }
    }
}
