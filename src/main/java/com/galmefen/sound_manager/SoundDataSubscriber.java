/*
 * Final step of DictionarySoundManager.requestSound, receiving its result on the main thread. The
 * listener must be a DictionarySoundManager, since onSuccess casts it.
 */
package com.galmefen.sound_manager;

import dictionary_host.DictionaryHost;

import com.galmefen.native_engine.data.SoundData;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Hands each result to DictionarySoundManager.playSoundData. Errors are only logged. Both paths
 * end by calling dispose().
 */
public final class SoundDataSubscriber extends DisposableSingleObserver {
    public final DictionaryHost.Listener listener;

    public SoundDataSubscriber(DictionaryHost.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        dispose();
    }

    @Override
    public final void onSuccess(Object o) {
        // The mapped result must be SoundData, or this cast throws before dispose runs.
        SoundData result = (SoundData) o;
        ((DictionarySoundManager) this.listener).playSoundData(result);
        dispose();
    }
}
