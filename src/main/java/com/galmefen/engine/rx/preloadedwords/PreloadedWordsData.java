/*
 * Pairs the outcome of one load, the favourites root directory, with the emitter supplied with the
 * request; the root is null when nothing could be loaded.
 */
package com.galmefen.engine.rx.preloadedwords;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

import io.reactivex.SingleEmitter;

public final class PreloadedWordsData {

    public final DirectoryNode<ArticleInfo> rootDirectory;
    public final SingleEmitter<DirectoryNode<ArticleInfo>> resultSource;

    public PreloadedWordsData(DirectoryNode<ArticleInfo> rootDirectory,
                              SingleEmitter<DirectoryNode<ArticleInfo>> resultSource) {
        this.rootDirectory = rootDirectory;
        this.resultSource = resultSource;
    }
}
