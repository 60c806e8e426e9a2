package com.galmefen.quiz;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.DictionaryAndDirection;

import java.util.concurrent.Callable;

/**
 * Looks up the article of a word of the quiz page in the selected dictionary and direction.
 */
final class PlayWordCallable implements Callable<ArticleInfo> {
    private final QuizPresenterImpl presenter;
    private final String word;
    private final DictionaryAndDirection selection;

    PlayWordCallable(QuizPresenterImpl presenter, String word, DictionaryAndDirection selection) {
        this.presenter = presenter;
        this.word = word;
        this.selection = selection;
    }

    @Override
    public ArticleInfo call() {
        return presenter.findWotItem(word, selection.getDictionaryId(), selection.getDirection());
    }
}
