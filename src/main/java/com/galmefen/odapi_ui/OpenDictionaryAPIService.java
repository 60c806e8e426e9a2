/*
 * A bound service whose clients talk to it through one Messenger backed by MessageQueueHandler.
 * The static setters pass shared dependencies to static setters on RequestHandler, whose static
 * getters the message handler and StartTranslateActivity read from. onCreate registers the service
 * itself as the context for request handling, which is possible only once the service has been
 * created, not in its constructor.
 */
package com.galmefen.odapi_ui;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import androidx.annotation.Nullable;

import com.galmefen.article_manager.ArticleManager;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.native_engine.ArticleEngine2;
import com.galmefen.splash_screen_manager.SplashController;

public class OpenDictionaryAPIService extends Service {
    private final Messenger messenger;
    private final Handler handler;

    public OpenDictionaryAPIService() {
        // Created in the constructor, so the handler attaches to the looper of the thread that
        // builds the service, which is the main thread for a service the framework creates.
        handler = new MessageQueueHandler();
        messenger = new Messenger(handler);
    }

    public static void setArticleManager(ArticleManager articleManager) {
        RequestHandler.setArticleManager(articleManager);
    }

    public static void setDictionaryManager(DownloadController dictionaryManager) {
        RequestHandler.setDictionaryManager(dictionaryManager);
    }

    public static void setArticleEngine(ArticleEngine2 articleEngine) {
        RequestHandler.setArticleEngine(articleEngine);
    }

    public static void setSplashController(SplashController splashController) {
        RequestHandler.setSplashController(splashController);
    }

    public static void setActivityClass(Class<? extends Activity> activityClass) {
        RequestHandler.setActivityClass(activityClass);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every binding client gets the same messenger, so all clients share one message queue.
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RequestHandler.setContext(this);
    }
}
