package com.galmefen.quiz;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.sound_manager.DictionarySoundManager;

import io.reactivex.functions.Action;

/**
 * Plays a sound link of the quiz page the way the article screen plays its sound links: the file
 * of the sound base, requested for the current dictionary. The direction and the network state
 * the page reported are not needed for that request.
 */
final class StartQuizCallable implements Action {
    private final QuizPresenterImpl presenter;
    private final Dictionary dictionary;
    private final String soundBase;
    private final String fileName;

    StartQuizCallable(QuizPresenterImpl presenter, Dictionary dictionary, String soundBase,
                      Dictionary.Direction direction, String fileName, boolean online) {
        this.presenter = presenter;
        this.dictionary = dictionary;
        this.soundBase = soundBase;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        if (presenter.soundManager != null) {
            ((DictionarySoundManager) presenter.soundManager).requestSound(dictionary.id, soundBase, fileName);
        }
    }
}
