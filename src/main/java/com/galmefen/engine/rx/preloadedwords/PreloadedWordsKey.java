/*
 * Describes one load request: which dictionary's words to read, and the single-value emitter
 * through which the resulting root directory is to be delivered.
 */
package com.galmefen.engine.rx.preloadedwords;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

import io.reactivex.SingleEmitter;

public final class PreloadedWordsKey
{
    public final Dictionary.DictionaryId                     dictionaryId;
    public final SingleEmitter<DirectoryNode<ArticleInfo>> resultSource;

    public PreloadedWordsKey(Dictionary.DictionaryId dictionaryId, SingleEmitter<DirectoryNode<ArticleInfo>> resultSource) {
        this.dictionaryId = dictionaryId;
        this.resultSource = resultSource;
    }
}
