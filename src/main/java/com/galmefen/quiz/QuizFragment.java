/*
 * Hosts the quiz HTML page in one static WebView that outlives fragment instances and is rebuilt
 * only after releaseWebView() nulls it. The page reports back through the QuizInterface JavaScript
 * bridge and through link navigations that handleUrl() intercepts for article popups, sound
 * playback and exit. onCreateView() must run first, because it fetches the presenter from
 * EventBus, creates subscriptions and attaches the WebView. onStart() then subscribes to presenter
 * streams on the main thread, and onStop() clears them. The back key, the up button and the page's
 * exit link all end in handleExitRequest() or markFinished(), and onDialogButtonClicked() handles
 * the confirmation dialogs' positive answers.
 */
package com.galmefen.quiz;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.ipc.RxAdapter;
import navigation.NavigationBridge;
import app.async.BackgroundTask;
import dialogs.DialogHelper;
import app.ui.CallbackDispatcher;
import app.ui.DispatchingCallback;
import handlers.TaggedHandler;
import events.EventBus;
import app.network.NetworkMonitor;
import com.galmefen.utils_slovoed.text.TextNormalizer;
import tasks.IndexedTask;
import app.darkmode.DarkThemeController;
import app.darkmode.ThemeManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableObserveOn;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.schedulers.Schedulers;

public class QuizFragment extends Fragment implements DialogHelper.DialogListener {
    /**
     * Matches the text after "sld-sound:". Group 1 is exactly four characters from word characters
     * or '+', group 2 is an optional minus followed by digits, and group 3 is the rest. Flag 32 is
     * DOTALL, so group 3 may span newlines. Example: "abcd:-12:a/b.mp3" gives "abcd", "-12" and
     * "a/b.mp3".
     */
    public static final Pattern soundUrlPattern = Pattern.compile("([\\w+]{4}):(-?\\d+):(.+)", 32);
    /**
     * Shared by every QuizFragment instance; null before the first onCreateView and after
     * releaseWebView().
     */
    public static WebView webView;

    public ViewGroup webContainer;
    public ProgressBar progressBar;
    /**
     * Set by an sld-popup-article link; onResume() hands it to the page once and then clears it.
     */
    public String pendingEntryUrl;
    /**
     * Last stage name the page reported through stageRequest().
     */
    public String stageName;
    public QuizPresenter quizManager;
    public CompositeDisposable subscriptions;
    public String lastSoundUrl = "";

    /**
     * Default ending closes the whole activity; PrepackQuizFragment overrides this to reload the
     * start page.
     */
    public void finishHost() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Stops the page, then shows a dialog the user cannot cancel. Its positive button marks the
     * quiz finished in onDialogButtonClicked.
     */
    public void showSubscriptionExpiredDialog() {
        webView.stopLoading();
        DialogHelper.DialogParams params = new DialogHelper.DialogParams();
        params.message = getString(2131820965);
        params.positiveButton = getString(2131821024);
        params.cancelable = Boolean.FALSE;
        DialogHelper.show(this, "QUIZ_SUBSCRIPTION_EXPIRED_DIALOG_TAG", params);
    }    public boolean pendingReload;



    public static boolean handleUrl(QuizFragment fragment, String url) {
        if (!url.startsWith("sld")) {
            if (url.startsWith("quiz")) {
                if ("quiz://exit".equals(url)) {
                    fragment.quizManager.markFinished();
                    return true;
                }
                return false;
            }
            return false;
        }
        // parts[1] is the text between the first and second colon. The URL is kept so onResume() can pass
        // it back to the page. Without a colon nothing happens, but the URL is still consumed.
        if (url.startsWith("sld-popup-article")) {
            String[] parts = url.split(":");
            if (parts.length > 1) {
                fragment.pendingEntryUrl = url;
                CompositeDisposable bag = fragment.subscriptions;
                QuizPresenter quizPresenter = fragment.quizManager;
                Context context = fragment.getContext();
                String word = parts[1];

                // Runs on the background scheduler and reports on the main thread. The observer
                // goes into subscriptions so onStop() disposes it.
                Completable source = quizPresenter.playWord(context, word)
                        .subscribeOn(Schedulers.io());
                Scheduler scheduler = AndroidSchedulers.mainThread();
                Completable completable = new CompletableObserveOn(source, scheduler);
                EmptyRunnable onComplete = new EmptyRunnable();
                RxAdapter onError = new RxAdapter(4);
                CallbackCompletableObserver observer = new CallbackCompletableObserver(onError, onComplete);
                completable.subscribe(observer);
                bag.add(observer);
            }
            return true;
        }

        if (url.startsWith("sld-sound")) {
            fragment.lastSoundUrl = url;
            // Skips the prefix and the one separator after it. For example,
            // "sld-sound:abcd:3:x.mp3" leaves "abcd:3:x.mp3", which gives dictId "abcd" and
            // soundUrl "x.mp3". A string the pattern does not match is consumed silently.
            String data = url.substring("sld-sound".length() + 1);

            Matcher matcher = soundUrlPattern.matcher(data);
            if (matcher.matches()) {
                String dictId = matcher.group(1);
                String soundUrl = matcher.group(3);

                boolean networkAvailable = NetworkMonitor.isNetworkConnected(fragment.getContext());

                // Playback is refused only when the device is offline and the normalized dictId is
                // not in the dictionary; otherwise the session starts with the current network
                // flag.
                if (!fragment.quizManager.isInDictionary(TextNormalizer.normalize(dictId)) && !networkAvailable) {
                    // show connection unavailable dialog
                    final DialogHelper.DialogParams params = new DialogHelper.DialogParams();
                    params.message = fragment.getString(2131820955);
                    params.positiveButton = fragment.getString(2131821032);
                    DialogHelper.show(fragment, "QUIZ_CONNECTION_UNAVAILABLE_DIALOG_TAG", params);
                } else {
                    CompositeDisposable bag = fragment.subscriptions;
                    Completable source = fragment.quizManager.startQuizSession(soundUrl, dictId, networkAvailable)
                            .subscribeOn(Schedulers.io());
                    Scheduler scheduler = AndroidSchedulers.mainThread();
                    Completable completable = new CompletableObserveOn(source, scheduler);
                    EmptyRunnable onComplete = new EmptyRunnable();
                    RxAdapter onError = new RxAdapter(4);
                    CallbackCompletableObserver observer = new CallbackCompletableObserver(onError, onComplete);
                    completable.subscribe(observer);
                    bag.add(observer);
                }
            }
            return true;
        }

        return true;
    }

    /**
     * Methods the page's JavaScript calls on the QuizInterface object. The WebView runs them on a
     * background thread, not the main thread, so work that touches views is posted with
     * runOnUiThread.
     */
    public final class QuizJsInterface {
        public final QuizFragment fragment = QuizFragment.this;

        @JavascriptInterface
        public void achievement(String id) {
            quizManager.unlockAchievement(id);
        }

        @JavascriptInterface
        public void progress(String value) {
            quizManager.saveProgress(value);
        }

        @JavascriptInterface
        public void stageRequest(String stage) {
            QuizFragment.this.stageName = stage;
            // Full mode is on for every stage except "score" and "categorySelection", which turn
            // it off.
            quizManager.setFullMode(!"score".equals(stage)
                    && !"categorySelection".equals(QuizFragment.this.stageName));
            getActivity().runOnUiThread(new IndexedTask(1, this, stage));
        }

        @JavascriptInterface
        public void persistentState(String key, String state) {
            quizManager.putPersistentState(key, state);
        }

        @JavascriptInterface
        public void clearState() {
            quizManager.clearProgress();
        }

        @JavascriptInterface
        public void stateRequest(String stage) {
            getActivity().runOnUiThread(new BackgroundTask(8, this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its presenter and subscriptions, across configuration changes
        // instead of recreating it.
        setRetainInstance(true);
        initOptionsMenu();
    }

    /**
     * The quiz screen of its own answers the up button (onOptionsItemSelected); PrepackQuizFragment,
     * shown inside the main screen whose home button opens the drawer, overrides this to do nothing.
     */
    public void initOptionsMenu() {
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492955, container, false);
        NavigationBridge quizHolder = EventBus.quizManager;
        if (quizHolder == null) {
            // The presenter holder must be set on EventBus before this fragment's view is created.
            throw new IllegalStateException("QuizManagerHolder uninitialized");
        }
        this.quizManager = quizHolder.getController();
        this.subscriptions = new CompositeDisposable();
        this.webContainer = (ViewGroup) view.findViewById(R.id.quiz_web_container);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
        if (webView == null) {
            // Built on the application context because the static field outlives any activity;
            // layer type 2 is LAYER_TYPE_HARDWARE.
            WebView webView2 = new WebView(getContext().getApplicationContext());
            webView = webView2;
            webView2.setLayerType(2, null);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            webView.getSettings().setUseWideViewPort(true);
            WebSettings settings = webView.getSettings();
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isConnected;
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null) {
                    isConnected = netInfo.isConnected();
                } else {
                    isConnected = false;
                }
            } else {
                isConnected = false;
            }
            // When online, pages load normally. With no active network, the WebView uses
            // LOAD_CACHE_ELSE_NETWORK and serves cached copies first.
            settings.setCacheMode(isConnected ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // Defers loading the start page until the WebView has been added to the container
            // below.
            this.needsLoad = true;
        } else {
            // A reused WebView still belongs to the previous view hierarchy and must be detached
            // first, since addView() throws for a child that already has a parent.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
        // The bridge and the client are registered on every creation, so their callbacks reach
        // this instance rather than an earlier one.
        webView.addJavascriptInterface(new QuizJsInterface(), "QuizInterface");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
                String url = req.getUrl().toString();
                if (handleUrl(QuizFragment.this, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, req);
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (handleUrl(QuizFragment.this, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        final ThemeManager themeManager = EventBus.themeManager;
        if (themeManager == null) {
            throw new IllegalStateException("ApplicationThemeManagerHolder uninitialized");
        }
        WebView webView3 = webView;
        DarkThemeController darkTheme = (DarkThemeController) themeManager;
        darkTheme.applyToWebView(webView3);
        webContainer.addView(webView);
        if (this.needsLoad) {
            webView.loadUrl("file:///android_asset/quiz_prepack/index.html");
            this.needsLoad = false;
        }
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        // Consumes the up button only when an exit dialog is shown.
        return handleExitRequest();
    }
    /**
     * True only between creating a new WebView in onCreateView() and loading its start page there.
     */
    public boolean needsLoad = false;
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Detaching the client first stops URL callbacks into this fragment before
        // releaseWebView() runs.
        webView.setWebViewClient(null);
        webContainer.removeView(webView);
        releaseWebView();
    }

    /**
     * Destroys the shared WebView and nulls it, so the next onCreateView() builds a fresh one;
     * also turns full mode off.
     */
    public void releaseWebView() {
        webView.removeJavascriptInterface("QuizInterface");
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        quizManager.setFullMode(false);
    }

    @Override
    public void onDialogButtonClicked(String tag, int which, Bundle bundle) {
        // -1 is DialogInterface.BUTTON_POSITIVE. Any other button, and the connection-unavailable
        // dialog, leave the quiz running.
        if (which == -1 && ("QUIZ_EXIT_DIALOG_TAG".equals(tag)
                || "QUIZ_ALL_QUESTIONS_ANSWERED_DIALOG_TAG".equals(tag)
                || "QUIZ_SUBSCRIPTION_EXPIRED_DIALOG_TAG".equals(tag))) {
            quizManager.markFinished();
        }
    }

    /**
     * Returns true when a confirmation dialog was shown, which consumes the key or button. When no
     * quiz is in progress, it marks the quiz finished at once and returns false, so the caller's
     * default handling goes on.
     */
    public final boolean handleExitRequest() {
        if (quizManager.getInProgress()) {
            DialogHelper.DialogParams params = new DialogHelper.DialogParams();
            params.message = getString(2131820956);
            params.positiveButton = getString(2131821032);
            params.negativeButton = getString(2131821021);
            DialogHelper.show(this, "QUIZ_EXIT_DIALOG_TAG", params);
            return true;
        }
        quizManager.markFinished();
        return false;
    }

    @Override
    public void onStart() {
        View view = webView;
        if (view != null) {
            // The WebView needs focus to receive key events, so that BackKeyListener in mode 0 can
            // route the back key to handleExitRequest().
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new BackKeyListener(0, this));
        }

        CompositeDisposable mainBag = this.subscriptions;

        Disposable directions = quizManager.getDirectionEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaggedHandler(7, this));

        Disposable sound = quizManager.getSoundEnabled()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DispatchingCallback(15, this));

        Observable finishedEvents = quizManager.getFinishedEvents()
                .observeOn(AndroidSchedulers.mainThread());
        CallbackDispatcher finishedCallback = new CallbackDispatcher(14, this);
        RxAdapter finishedErrors = new RxAdapter(4);
        LambdaObserver finished = new LambdaObserver<>(finishedCallback, finishedErrors, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        finishedEvents.subscribe(finished);

        // Also follows the download controller's connection stream, delivered on the main thread
        // like the others.
        Observable statsEvents = EventBus.downloadController.observeConnection()
                .observeOn(AndroidSchedulers.mainThread());
        app.async.CallbackDispatcher statsCallback = new app.async.CallbackDispatcher(7, this);
        RxAdapter statsErrors = new RxAdapter(4);
        LambdaObserver stats = new LambdaObserver<>(statsCallback, statsErrors, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        statsEvents.subscribe(stats);

        // Everything subscribed here lives in subscriptions and is disposed by onStop(), so each call to
        // this method must be matched by onStop().
        mainBag.addAll(directions, sound, finished, stats);
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // clear() disposes the subscriptions but keeps the container usable for the next
        // onStart(), which dispose() would not.
        subscriptions.clear();
    }

    @Override
    public final void onResume() {
        super.onResume();
        String entryUrl = this.pendingEntryUrl;
        if (entryUrl != null) {
            // Hands the stored URL to the page's notifyFullEntry function and clears it, so it is
            // delivered only once.
            webView.loadUrl("javascript:notifyFullEntry(\"" + entryUrl + "\")");
            this.pendingEntryUrl = null;
        }
    }

    @Override
    public final void onDialogCreated(String tag, AlertDialog dialog, Bundle bundle) {
    }
}
