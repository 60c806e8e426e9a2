/*
 * Declares sound lookup and playback for articles. Lookups by position, by word and playback
 * deliver SoundData through SoundCallback, while decodeSound returns SoundData directly from raw
 * bytes for a given dictionary.
 */
package com.galmefen.native_engine;

import com.galmefen.article_manager.Article;
import com.galmefen.dictionary_manager.Dictionary.DictionaryId;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.native_engine.data.SoundData;

public interface SoundEngine {
    void getSoundAt(Article article, int position, SoundCallback callback);

    void playSound(Article article, SoundCallback callback);

    void getSoundForWord(Article article, String word, String dictionary, SoundCallback callback);

    SoundData decodeSound(DictionaryId request, byte[] data);

    void setSettings(DictionaryManager settings);

    boolean hasSound(Article article);

    interface SoundCallback {
        void onSound(SoundData soundData);
    }
}
