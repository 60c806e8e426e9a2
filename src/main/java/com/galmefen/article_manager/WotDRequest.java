package com.galmefen.article_manager;

import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.word_of_day.WotDController;

import java.util.concurrent.Callable;

/**
 * Finds the article of a word of the day in the given dictionary and direction (kind 1: for its
 * sound, kind 0: to open it). Returns null, which ends the request empty, when the dictionary has
 * no such word.
 */
public final class WotDRequest implements Callable<ArticleInfo> {
    public final WotDController controller;
    public final String word;
    public final DictionaryAndDirection direction;
    public final int kind;

    public WotDRequest(WotDController controller, String word, DictionaryAndDirection direction, int kind) {
        this.controller = controller;
        this.word = word;
        this.direction = direction;
        this.kind = kind;
    }

    @Override
    public ArticleInfo call() {
        return controller.speechEngine.findWotDItemByEntryId(word, direction.getDictionaryId(), direction.getDirection());
    }
}
