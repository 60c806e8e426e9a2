/*
 * Builds a folder tree of a dictionary's preloaded favourites as the engine reports them, one
 * onWord call per word. Each call walks down from the nameless root, creating any folder that is
 * missing, and adds the word's article to the last folder. The root field is the only shared
 * state, so getRootDirectory returns the tree as filled so far.
 */
package com.galmefen.engine.rx.preloadedwords;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ArticleItemFactory;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

import java.util.Collections;

/**
 * Builds the tree of a dictionary's preloaded favourites as the engine hands them over: each word
 * with the folders it is in, its article read through the handle given.
 */
public final class PreloadedWordsNativeCallback implements NativeDictionary.PreloadedFavoritesCallback {
    public final Dictionary dictionary;
    public final NativeDictionary nativeDictionary;
    public final PredefinedFavouritesParser.PredefinedFavouritesDirectory root =
            new PredefinedFavouritesParser.PredefinedFavouritesDirectory(null, "", Collections.emptyList());

    public PreloadedWordsNativeCallback(Dictionary dictionary, NativeDictionary nativeDictionary) {
        this.dictionary = dictionary;
        this.nativeDictionary = nativeDictionary;
    }

    @Override
    public void onWord(String[] folders, int listId, int position) {
        PredefinedFavouritesParser.PredefinedFavouritesDirectory folder = root;
        // An empty folders array puts the article straight into the root. For the paths {"A","B"}
        // then {"A","C"}, folder A is created once and holds both B and C.
        for (String name : folders) {
            PredefinedFavouritesParser.PredefinedFavouritesDirectory child = null;
            // The loop does not stop at a match, so when names repeat the last matching child
            // wins; each child must be a PredefinedFavouritesDirectory or the cast throws.
            for (DirectoryNode<ArticleInfo> node : folder.getMutableChildList()) {
                if (node.getName().equals(name)) {
                    child = (PredefinedFavouritesParser.PredefinedFavouritesDirectory) node;
                }
            }
            if (child == null) {
                child = new PredefinedFavouritesParser.PredefinedFavouritesDirectory(folder, name, Collections.emptyList());
                folder.getMutableChildList().add(child);
            }
            folder = child;
        }
        ArticleInfo article = ArticleItemFactory.createNormal(dictionary.id, nativeDictionary, listId, position, null);
        // A word whose article the factory cannot build (null) is skipped, and any folders created
        // for it stay in the tree.
        if (article != null) {
            folder.getMutableItems().add(article);
        }
    }

    public DirectoryNode<ArticleInfo> getRootDirectory() {
        return root;
    }
}
