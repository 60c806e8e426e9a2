package com.galmefen.odapi_ui;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.galmefen.article_manager.ArticleManager;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager.SelectionEvent;
import com.galmefen.native_engine.ArticleEngine2;
import com.galmefen.splash_screen_manager.SplashController;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Answers one request of a client app: handle sees the client's message, getResponse gives the
 * answer that goes back in the reply bundle. The static part holds what the service's handlers
 * use, set through OpenDictionaryAPIService's setters.
 */
abstract class RequestHandler {
    private static Context context;
    private static ArticleManager articleManager;
    private static DownloadController dictionaryManager;
    private static ArticleEngine2 articleEngine;
    private static SplashController splashController;
    private static Class<? extends Activity> activityClass;

    abstract void handle(Message request);

    abstract BaseRequest getResponse();

    static Context getContext() {
        return context;
    }

    static void setContext(Context value) {
        context = value;
    }

    static ArticleManager getArticleManager() {
        return articleManager;
    }

    static void setArticleManager(ArticleManager value) {
        articleManager = value;
    }

    static DownloadController getDictionaryManager() {
        return dictionaryManager;
    }

    static void setDictionaryManager(DownloadController value) {
        dictionaryManager = value;
    }

    static ArticleEngine2 getArticleEngine() {
        return articleEngine;
    }

    static void setArticleEngine(ArticleEngine2 value) {
        articleEngine = value;
    }

    /**
     * The dictionary and direction selected in the app, null when there is none.
     */
    static SelectionEvent getSelectionEvent() {
        return dictionaryManager != null ? dictionaryManager.getSelectedDictionaryAndDirection() : null;
    }

    /**
     * Each direction of each dictionary the app offers: a selection among them can be answered.
     */
    static Collection<SelectionEvent> getSelectionEvents() {
        ArrayList<SelectionEvent> events = new ArrayList<>();
        if (dictionaryManager != null) {
            for (Dictionary dictionary : dictionaryManager.getAvailableDictionaries()) {
                for (Dictionary.Direction direction : dictionary.directions) {
                    events.add(new DictionaryAndDirection(dictionary.id, direction));
                }
            }
        }
        return events;
    }

    static void setSplashController(SplashController value) {
        splashController = value;
    }

    static void setActivityClass(Class<? extends Activity> value) {
        activityClass = value;
    }

    /**
     * Told of every message the service gets, before it is queued or run. The first commit does
     * not show what the app did here (its request handlers are not in it), so nothing is done.
     */
    static void onRequestReceived() {
    }
}
