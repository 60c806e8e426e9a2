/*
 * Bundles what DictionaryInfoViewModel.onItemClick uses to act on a tap: the controller and key
 * for information screens, the article manager and key for opening articles, and three optional
 * intents. It also keeps the dictionary manager and the engine. All fields except the cache map
 * are final and are set once in the constructor.
 */
package app.info;


import navigation.NavigationBridge;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.galmefen.article_manager.ArticleManager2;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.dictionary_manager.DictionaryManager2;
import com.galmefen.engine.SlovoedEngine;

import java.util.HashMap;

import app.about.DictionaryController;
import app.about.DictionaryControllerImpl;

public final class InformationConfig extends NavigationBridge {

    @NonNull
    public final DictionaryManager2 dictionaryManager;
    @NonNull
    public final SlovoedEngine engine;
    @NonNull
    public final DictionaryController shareHelper;
    @NonNull
    public final String informationAboutKey;
    public final Intent primaryIntent;
    public final Intent tertiaryIntent;
    public final Intent secondaryIntent;
    @NonNull
    public final ArticleManager2 articleOpener;
    @NonNull
    public final String oaldAdditionalInfoKey;

    public final HashMap cache = new HashMap<>();

    public InformationConfig(@NonNull ParagonDictionaryManager dictionaryManager, @NonNull SlovoedEngine engine,
                      @NonNull DictionaryControllerImpl controller, @NonNull ArticleManager2 articleManager) {
        super(0);
        this.dictionaryManager = dictionaryManager;
        this.engine = engine;
        this.shareHelper = controller;
        // Passed with both launchController calls in onItemClick.
        this.informationAboutKey = "INFORMATION_ABOUT";
        this.articleOpener = articleManager;
        // Passed to showArticle when an item with an article is tapped.
        this.oaldAdditionalInfoKey = "OALD_ADDITIONAL_INFO";

        // onItemClick checks each of these intents for null and returns without starting an
        // activity when one is null.
        this.secondaryIntent = null;
        this.primaryIntent = null;
        this.tertiaryIntent = null;
    }
}
