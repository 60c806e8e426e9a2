package com.galmefen.word_of_day;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.sound_manager.DictionarySoundManager;

import io.reactivex.functions.Function;

/**
 * Plays the sound of the word's article in the requested locale (e.g. "enUS") for the word of the
 * day screen. When the article has no sound, the screen is told through the controller's
 * NETWORK_UNAVAILABLE_FOR_PLAY_SOUND error, whose dialog says why.
 */
final class WotDSoundMapper implements Function<ArticleInfo, ArticleInfo> {
    final WotDController controller;
    final String word;
    final DictionaryAndDirection direction;
    final String locale;

    WotDSoundMapper(WotDController controller, String word, DictionaryAndDirection direction, String locale) {
        this.controller = controller;
        this.word = word;
        this.direction = direction;
        this.locale = locale;
    }

    @Override
    public ArticleInfo apply(ArticleInfo article) {
        DictionarySoundManager soundManager = (DictionarySoundManager) controller.soundManager;
        if (soundManager != null && soundManager.hasSound(article)) {
            soundManager.loadSound(article, locale, WordOfDayFragment.class.getSimpleName());
        } else {
            controller.wotdData.onNext(WotDErrorType.NETWORK_UNAVAILABLE_FOR_PLAY_SOUND);
        }
        return article;
    }
}
