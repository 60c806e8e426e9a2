/*
 * Runs a quiz page bundled in the assets inside a WebView and connects it to the shared presenter.
 * The page calls into Java through the QuizInterface JavaScript object to store state, progress
 * and achievements and to report stage changes. handleUrl intercepts the custom URLs the page
 * navigates to, in order to exit, open article popups or start sound sessions. Java replies
 * through javascript: URLs built by executeJs. The presenter's direction-event and sound streams
 * are subscribed in onStart and cleared in onStop, and back navigation asks for confirmation
 * except on the score page.
 */
package com.galmefen.quiz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.hint.HintType;
import app.hint.PendingHint;
import app.network.NetworkMonitor;
import com.galmefen.quiz_ui.R;
import com.galmefen.utils_slovoed.text.TextNormalizer;
import dialogs.DialogHelper;
import events.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("WeakerAccess")
public class QuizActivity extends AppCompatActivity implements DialogHelper.DialogListener {

    // dictionary id, numeric part, file name
    private static final Pattern SOUND_PATTERN = Pattern.compile("([\\w+]{4}):(-?\\d+):(.+)", Pattern.DOTALL);

    /**
     * Read from EventBus.quizManager in onCreate and again in onStart, just before the streams are
     * subscribed.
     */
    private QuizPresenter controller;

    private RelativeLayout rootLayout;
    private WebView webView;
    private ProgressBar progressBar;

    private CompositeDisposable disposables;
    /**
     * Set when an article popup is requested; the next onResume reports it to the page through
     * notifyFullEntry and then clears it.
     */
    private String pendingArticleUrl;

    /**
     * Last stage name reported by the page; the value "score" lets back navigation finish without
     * the exit dialog.
     */
    private String currentPage;

    /**
     * Most recent sld-sound URL. It stays empty until one is intercepted, and while empty
     * setSoundPlaying does not call the page.
     */
    private String lastSoundUrl = "";

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Any stage other than score, including no stage reported yet, asks for confirmation
        // through the exit dialog.
        if (!"score".equals(currentPage)) {
            DialogHelper.DialogParams params = new DialogHelper.DialogParams();
            params.message = getString(R.string.quiz_manager_ui_oald10_exit_dialog_description);
            params.positiveButton = getString(R.string.utils_slovoed_ui_yes);
            params.negativeButton = getString(R.string.utils_slovoed_ui_no);
            DialogHelper.show(this, "QUIZ_EXIT_DIALOG_TAG", params);

        } else {
            finish();
        }
    }

    @Override
    public void onDialogButtonClicked(String dialogTag, int button, Bundle args) {
        // The positive button of the exit confirmation and of the all-questions-answered notice
        // closes the quiz; the connection dialog's button does not.
        if (button == DialogInterface.BUTTON_POSITIVE) {
            if ("QUIZ_EXIT_DIALOG_TAG".equals(dialogTag)
                    || "QUIZ_ALL_QUESTIONS_ANSWERED_DIALOG_TAG".equals(dialogTag)) {
                finish();
            }
        }
    }

    @Override
    public void onDialogCreated(String dialogTag, AlertDialog dialog, Bundle args) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quiz);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.quiz_manager_ui_oald10_take_quiz_title);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        controller = EventBus.quizManager.getController();

        disposables = new CompositeDisposable();
        rootLayout = findViewById(R.id.rl_root);
        webView = findViewById(R.id.wv_quiz);
        progressBar = findViewById(R.id.pb_page_loading);

        // JavaScript must be enabled for the page to reach the QuizInterface bridge registered
        // below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCachePath(getCacheDir().getAbsolutePath());
        webView.getSettings().setAppCacheEnabled(true);
        // Pages loaded from file URLs are not granted access to content from any origin.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.addJavascriptInterface(new QuizInterface(), "QuizInterface");
        // When offline, cached resources are used in preference to the network.
        webView.getSettings().setCacheMode(NetworkMonitor.isNetworkConnected(this) ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Both overloads go through handleUrl, so custom schemes are caught whichever one the
        // WebView calls; unhandled URLs fall back to default loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();

                if (handleUrl(url)) {
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (handleUrl(url)) {
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Entry page of the quiz; its scripts use the QuizInterface bridge registered above.
        webView.loadUrl("file:///android_asset/quiz_prepack/index.html");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown order: detach from the layout, drop the bridge and child views, then destroy;
        // the WebView cannot be used after destroy.
        rootLayout.removeViewInLayout(webView);
        webView.removeJavascriptInterface("QuizInterface");
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sends the saved article URL once the activity is in the foreground again, then clears it
        // so it is sent only once.
        if (pendingArticleUrl != null) {
            executeJs("javascript:notifyFullEntry(\"%s\")", pendingArticleUrl);
            pendingArticleUrl = null;
        }
    }

    @Override
    protected void onStart() {
        // The presenter is read again and both streams are observed on the main thread, because
        // their consumers are given this activity, which works with the WebView and dialogs.
        controller = EventBus.quizManager.getController();

        disposables.addAll(controller.getDirectionEvents()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new QuizPairConsumer(this)),
                controller.getSoundEnabled()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new QuizBooleanConsumer(this)));

        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // clear disposes the current subscriptions but keeps the container usable for the next
        // onStart.
        disposables.clear();
    }

    private void executeJs(String command, Object ... args) {
        // For example, the command "javascript:playSound(%b, \"%s\")" with true and a URL becomes
        // javascript:playSound(true, "<url>").
        String jsonString = String.format(command, args);
        webView.loadUrl(jsonString);
    }

    private boolean handleUrl(String url) {
        if (url.startsWith("quiz")) {
            if ("quiz://exit".equals(url)) {
                finish();
                return true;
            }
        } else if (url.startsWith("sld")) {
            if (url.startsWith("sld-popup-article")) {
                openArticlePopup(url);
                return true;
            } else if (url.startsWith("sld-sound")) {
                lastSoundUrl = url;
                // Drops the scheme and the colon after it. For sld-sound:abcd:-12:file.mp3 the
                // matched text is abcd:-12:file.mp3, which gives dictionary id abcd and file name
                // file.mp3.
                String fileInfo = url.substring("sld-sound".length() + 1);
                Matcher matcher = SOUND_PATTERN.matcher(fileInfo);
                if (matcher.matches()) {
                    String dictId = matcher.group(1);
                    String fileName = matcher.group(3);
                    boolean isConnected = NetworkMonitor.isNetworkConnected(this);
                    // A session starts when isInDictionary accepts the normalized id or the
                    // network is up; otherwise the connection-unavailable dialog is shown.
                    if (controller.isInDictionary(TextNormalizer.normalize(dictId)) || isConnected) {
                        // The session's disposable joins the activity's set, so onStop disposes
                        // it.
                        disposables.add(controller.startQuizSession(fileName, dictId, isConnected).subscribe());
                    } else {
                        showConnectionUnavailableDialog();
                    }
                }
            }

            return true;
        }

        return false;
    }

    private boolean handleEntry(HintType event, PendingHint params) {
        return controller.openDialog(event, getSupportFragmentManager(), params);
    }

    private void openArticlePopup(String url) {
        // Splitting sld-popup-article:hello on colons puts hello at index 1; a URL without a colon
        // is ignored and no URL is saved.
        String[] array = url.split(":");
        if (array.length > 1) {
            pendingArticleUrl = url;
            disposables.add(controller.playWord(this, array[1]).subscribe());
        }
    }

    private void showConnectionUnavailableDialog() {
        DialogHelper.DialogParams params = new DialogHelper.DialogParams();
        params.message = getString(R.string.quiz_manager_ui_oald10_connection_unavailable_dialog);
        params.positiveButton = getString(R.string.utils_slovoed_ui_ok);
        DialogHelper.show(this, "QUIZ_CONNECTION_UNAVAILABLE_DIALOG_TAG", params);
    }

    /**
     * Null pairs are ignored; otherwise the hint type and pending hint go to the presenter's
     * openDialog along with this activity's fragment manager.
     */
    protected void onEntryChanged(Pair<HintType, PendingHint> entryPair) {
        if (entryPair != null) {
            handleEntry(entryPair.first, entryPair.second);
        }
    }

    final void setSoundPlaying(Boolean playback) {
        // Without a sound URL from the page there is nothing to update. For example, true with
        // sld-sound:abcd:1:a.mp3 runs playSound(true, "sld-sound:abcd:1:a.mp3").
        if (!TextUtils.isEmpty(lastSoundUrl)) {
            executeJs("javascript:playSound(%b, \"%s\")", playback, lastSoundUrl);
        }
    }

    public class QuizInterface {

        @JavascriptInterface
        public void persistentState(String key, String value) {
            controller.putPersistentState(key, value);
        }

        @JavascriptInterface
        public void progress(String value) {
            controller.saveProgress(value);
        }

        @JavascriptInterface
        public void stageRequest(String page) {
            // The stage is recorded immediately on the bridge thread; the view changes happen
            // later on the UI thread in StageRequestTask.
            currentPage = page;
            runOnUiThread(new StageRequestTask(this, page));
        }

        @JavascriptInterface
        public void stateRequest(String page) {
            runOnUiThread(new StateRequestTask(this));
        }

        @JavascriptInterface
        public void achievement(String id) {
            controller.unlockAchievement(id);
        }

        final void sendStateToPage() {
            // The state text is inserted without quotes, so receiveDataFromParentApp gets it as a
            // JavaScript literal rather than a string.
            executeJs("javascript:receiveDataFromParentApp(%s)", controller.getStateJson());
        }

        final void handleStageRequest(String arg) {
            // Only the categorySelection stage does anything. If every question is answered, a
            // notice is shown and its OK finishes the activity; otherwise the progress bar is
            // hidden and the page is shown.
            if ("categorySelection".equals(arg)) {
                if (controller.isAllQuestionsAnswered()) {
                    DialogHelper.DialogParams params = new DialogHelper.DialogParams();
                    params.message = getString(R.string.quiz_manager_ui_oald10_all_questions_answered);
                    params.positiveButton = getString(R.string.utils_slovoed_ui_ok);
                    DialogHelper.show(QuizActivity.this, "QUIZ_ALL_QUESTIONS_ANSWERED_DIALOG_TAG", params);
                } else {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        }

        @JavascriptInterface
        public void clearState() {
            controller.clearProgress();
        }
    }
}
