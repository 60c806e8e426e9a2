/*
 * Runs one of several short jobs chosen by kind against a target of the type that kind expects, so
 * one Runnable class can be handed to threads and Handlers for unrelated work. Most kinds copy one
 * value or flag between objects. Kind 0 posts follow-up navigation work and kind 1 starts a worker
 * thread. Kind 4 is a blocking loop that polls for a license result on the calling thread. It ends
 * by calling the request's result callback, unless a stop flag shows the result arrived another
 * way. Kind 3 and every kind above 6 run the default body.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;

import com.torvibex.tcplugins_ntfs_ro.trial.license.LicenseRequest;
import com.galmefen.article_manager.ArticleControllerBase;
import com.galmefen.article_manager.ArticleManager;
import com.galmefen.article_manager.ArticleSearchPresenter;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.sound_manager.AudioPlayer;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.sound_manager.SoundStateNotifier;

import shdd.android.components.lowcode.LslApi;
import shdd.android.components.lowcode.LslException;

import article.spec.ArticleSpec;
import app.auth.SnackbarState;
import callbacks.ResultCallback;
import logging.LogHelper;
import pair.ViewState;
import screens.ScreenType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public final class BackgroundTaskRunner implements Runnable {
    // selects which body run() executes
    public final int kind;
    /**
     * The object the chosen body works on. Each case casts it to its own type, so a mismatched
     * kind and target throws ClassCastException inside run().
     */
    public final Object target;

    public BackgroundTaskRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = 0;
        switch (kind) {
            case 0: {
                BaseNavigationUi baseNavigationUi = (BaseNavigationUi) this.target;
                // The activity is held weakly. If it is gone, the condition below fails and the
                // expired flag stays set for a later run.
                androidx.fragment.app.FragmentActivity activity = baseNavigationUi.activityRef.get();
                if (SnackbarState.tokenExpired && activity != null) {
                    // The flag is cleared before anything is posted, so a later run does not act
                    // on the same expiry again.
                    SnackbarState.tokenExpired = false;
                    ScreenType screenType = ScreenType.Dictionaries;
                    // Work is posted only when the navigation controller has a fragment class for
                    // the Dictionaries screen. Otherwise the flag is still cleared and nothing
                    // else happens.
                    if (baseNavigationUi.controller.getFragmentClass(screenType) != null) {
                        WeakReference weakReference = new WeakReference<>(activity);
                        // new Handler() binds to the calling thread's Looper, so this case must
                        // run on a thread that has one. The activity is passed on as a fresh weak
                        // reference.
                        new Handler().post(new DispatchRunnable(0, baseNavigationUi, weakReference));
                    }
                }
                return;
            }
            case 1: {
                ParagonDictionaryManager paragonDictionaryManager = (ParagonDictionaryManager) this.target;
                // mIsDictionariesInit is set before the thread starts. The background thread starts
                // only when mAppContext is set.
                paragonDictionaryManager.mIsDictionariesInit = true;
                if (paragonDictionaryManager.mAppContext != null) {
                    new Thread(new MultiTaskRunnable(2, paragonDictionaryManager)).start();
                }
                return;
            }
            case 2:
                ((ParagonDictionaryManager.LicenseStateListener) this.target).dictionaryManager.mIsUserCoreLicenseInit = true;
                return;
            case 4: {
                LicenseRequest licenseRequest = (LicenseRequest) this.target;
                // Two integer resources set the timing. When busy is false, integer is the delay
                // after which a poll happens anyway. integer2 is both the sleep between rounds and
                // the loop step, so it must be positive.
                long integer = licenseRequest.context.getResources().getInteger(2131361844);
                long integer2 = licenseRequest.context.getResources().getInteger(2131361845);
                LogHelper.logMessage("Start polling thread. Timeouts: with communicator " + integer + ", without communicator " + integer2 + ".", null);
                long attempt = 0L;
                long sinceLastPoll = 0L;
                // elapsed counts the milliseconds slept, and the loop ends once it passes 60000,
                // about one minute. With integer2 of 5000 there are 12 rounds, at elapsed 5000
                // through 60000.
                for (long elapsed = integer2; elapsed <= 60000L; elapsed += integer2) {
                    try {
                        Thread.sleep(integer2);
                    } catch (InterruptedException e2) {
                    }
                    attempt += 1L;
                    // sinceLastPoll grows by the same step each round and is reset only on the
                    // long-delay path.
                    sinceLastPoll += integer2;
                    StringBuilder sb = new StringBuilder("Polling #" + attempt + ", time passed: " + elapsed + ". ");
                    // stopped is read under the request's lock. When it is set, a SignalR result
                    // has arrived, so polling stops without a fetch.
                    synchronized (licenseRequest) {
                        if (licenseRequest.stopped) {
                            LogHelper.logMessage(sb.append("Result received via SignalR, stopping.").toString(), null);
                            return;
                        }
                    }
                    // While busy is true, every round polls. Otherwise a round polls only once
                    // sinceLastPoll reaches integer. With integer 20000 and integer2 5000, the
                    // rounds at 5000, 10000 and 15000 skip, and the 20000 round polls and resets
                    // the counter.
                    if (licenseRequest.busy.get()) {
                        sb.append("Communicator off, polling. ");
                    } else {
                        if (sinceLastPoll < integer) {
                            LogHelper.logMessage(sb.append("No reason for polling.").toString(), null);
                            continue;
                        }
                        sb.append("Long delay passed, polling. ");
                        sinceLastPoll = 0L;
                    }
                    String token;
                    try {
                        // A token is obtained on every polling round before the fetch. If that
                        // fails, the error is reported and polling ends.
                        token = licenseRequest.userData.activate();
                    } catch (LslException e3) {
                        LogHelper.logMessage(sb.append("Had to activate free license first, but go exception.").toString(), null);
                        licenseRequest.resultCallback.onError(e3);
                        return;
                    }
                    try {
                        ArrayList arrayList = new ArrayList<>(1);
                        LslApi activationManager = licenseRequest.activationManager;
                        boolean useCache = licenseRequest.useCache;
                        Context context = licenseRequest.context;
                        // getClass() only throws NullPointerException when activationManager is
                        // null, because fetchItems is called statically.
                        activationManager.getClass();
                        // fetchItems fills arrayList and returns true when the result is ready. A
                        // false result leaves the loop to try again next round.
                        // CallbackDispatcher.invoke calls the same method with an event payload
                        // and no token instead.
                        if (LslApi.fetchItems(token, null, useCache, arrayList, context)) {
                            sb.append("Result retrieved successfully.");
                            LogHelper.logMessage(sb.toString(), null);
                            ResultCallback<List<ArticleSpec>> resultCallback = licenseRequest.resultCallback;
                            resultCallback.getClass();
                            resultCallback.onSuccess(arrayList);
                            return;
                        }
                        sb.append("Result not ready.");
                        LogHelper.logMessage(sb.toString(), null);
                    } catch (LslException e4) {
                        LogHelper.logMessage(sb.append("Got exception.").toString(), e4);
                        licenseRequest.resultCallback.onError(e4);
                        return;
                    }
                }
                // Reached only when no round returned, so the callback gets a TimeoutException.
                // Every exit except the stopped flag ends with exactly one onSuccess or onError
                // call.
                LogHelper.logMessage("Timeout exceeded, mo results. Polling stopped.", null);
                licenseRequest.resultCallback.onError(new TimeoutException());
                return;
            }
            case 5: {
                ArticleControllerBase articleControllerBase = (ArticleControllerBase) this.target;
                // The article manager's font scale is copied into the view state. The field must
                // hold an ArticleManager.
                float f = ((ArticleManager) articleControllerBase.articleManager).fontScale;
                articleControllerBase.viewState.textScale = f;
                return;
            }
            case 6: {
                ArticleControllerBase articleControllerBase2 = ((ArticleControllerBase.SoundListener) this.target).controller;
                SoundStateNotifier soundManager = articleControllerBase2.soundManager;
                // With no sound manager, the flag keeps its old value. Otherwise the player's
                // playing state is copied, which assumes a DictionarySoundManager whose player is
                // an AudioPlayer.
                if (soundManager != null) {
                    boolean playing = ((AudioPlayer) ((DictionarySoundManager) soundManager).player).playing;
                    articleControllerBase2.flags.soundPlaying = playing;
                }
                return;
            }
            default: {
                // Reached for kind 3 and for every kind above 6. It sets the search presenter's
                // backState to gone.
                ViewState gone = ViewState.gone;
                ((ArticleSearchPresenter) this.target).backState = gone;
                return;
            }
        }
    }
}
