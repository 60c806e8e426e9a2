package com.galmefen.sound_manager;

import dictionary_host.DictionaryHost;

import com.galmefen.native_engine.data.SoundData;

/**
 * Hands each result to DictionarySoundManager.playSoundData. Errors are only logged. Both paths
 * end by calling f().
 */
public final class SoundDataSubscriber extends O4.a_2 {
    public final DictionaryHost.Listener listener;

    public SoundDataSubscriber(DictionaryHost.Listener listener) {
        super(1);
        this.listener = listener;
    }

    @Override
    public final void b(Throwable e) {
        e.printStackTrace();
        f();
    }

    @Override
    public final void c(Object o) {
        SoundData result = (SoundData) o;
        ((DictionarySoundManager) this.listener).playSoundData(result);
        f();
    }
}
