package com.galmefen.engine.rx;

import android.content.Context;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.engine.nativewrapper.NativeEngineWrapper;

/**
 * Stand-in for the holder of the native engine (the engine itself can't be had here): one engine
 * for the application context.
 */
public final class NativeEngineHolder {
    public final Context context;
    public final NativeEngineWrapper nativeEngine = new NativeEngineWrapper();

    public NativeEngineHolder(Context context) {
        this.context = context;
    }

    public NativeDictionary getDictionary(Dictionary dictionary, boolean reuse) {
        return nativeEngine.getDictionary(context, dictionary, reuse);
    }
}
