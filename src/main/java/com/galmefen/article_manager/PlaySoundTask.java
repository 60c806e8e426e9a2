/*
 * Defers a sound request: when run, it reads the controller's notifier at that moment, converts
 * the stored path with StringUtils.convertPath and requests the sound for the stored dictionary id
 * and word.
 */
package com.galmefen.article_manager;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.sound_manager.SoundStateNotifier;

import utils.StringUtils;

public final class PlaySoundTask implements Runnable {
    public final ArticleControllerBase2 controller;
    public final Dictionary.DictionaryId dictionaryId;
    public final String soundPath;
    public final String word;

    public PlaySoundTask(ArticleControllerBase2 articleControllerBase2, Dictionary.DictionaryId dictionaryId, String str, String word) {
        this.controller = articleControllerBase2;
        this.dictionaryId = dictionaryId;
        this.soundPath = str;
        this.word = word;
    }

    @Override
    public final void run() {
        SoundStateNotifier soundStateNotifier = this.controller.soundStateNotifier;
        // Without a notifier the task does nothing; a non-null notifier must be a
        // DictionarySoundManager.
        if (soundStateNotifier != null) {
            ((DictionarySoundManager) soundStateNotifier).requestSound(this.dictionaryId, StringUtils.convertPath(this.soundPath),
                    this.word);
        }
    }
}
