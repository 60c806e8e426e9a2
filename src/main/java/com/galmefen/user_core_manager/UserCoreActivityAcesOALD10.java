/*
 * Runs the web sign-in screen. onCreate checks connectivity, clears the WebView's cache and
 * cookies, then waits for controller.observeToken to supply a URL and loads it. AcesWebViewClient
 * inspects each navigation: a jwt query parameter triggers exchangeToken, which hands the token to
 * controller.login, and two paths open in a Custom Tab instead. Endings go through
 * finishWithResult, which sets a UserCoreManager status as the activity result. disposables holds
 * the subscriptions and is disposed and nulled in onDestroy.
 */
package com.galmefen.user_core_manager;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmefen.user_core_manager.UserCoreManager.LoginException;
import com.galmefen.user_core_manager_ui.R;
import com.galmefen.utils_slovoed.network.NetworkUtils;

import java.util.Arrays;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

public class UserCoreActivityAcesOALD10 extends AppCompatActivity {

    AuthController controller;

    public UserCoreActivityAcesOALD10() {
        // The controller is looked up when the activity object is constructed, before onCreate,
        // from the shared holder under DEFAULT_CONTROLLER.
        controller = UserCoreManagerHolder.getInstance().getController("DEFAULT_CONTROLLER");
    }

    // activity shows web page and then gets JWT token after user successful logged-in
    private WebView webView;
    private CompositeDisposable disposables;

    private ContentLoadingProgressBar progressBar;


    private class AcesWebViewClient extends WebViewClient {

        /**
         * Only the first finished page hides the progress bar; later loads leave it alone, so the
         * spinner shown by exchangeToken stays up.
         */
        private boolean firstPage = true;

        @Override
        public void onPageFinished(WebView view, String url) {
            if (firstPage) {
                // we keep progress bar visible while the page is loading
                hideProgress();
            }
            firstPage = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Overload used on newer API levels; returning true stops the WebView from loading the
            // URL itself.
            return handleUrl(view.getContext(), request.getUrl());
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Older Android versions call this String form instead, so both overloads route to
            // handleUrl.
            return handleUrl(view.getContext(), Uri.parse(url));
        }

        private boolean handleUrl(Context context, Uri uri) {
            String token = uri.getQueryParameter("jwt");
            // A navigation carrying a non-empty jwt query parameter, e.g. ...?jwt=abc, is consumed
            // and never loaded in the WebView.
            boolean processed = !TextUtils.isEmpty(token);
            if (processed) {
                exchangeToken(token);
            } else {

                String path = uri.getPath();
                List<String> urlsForOutsideApp = Arrays.asList("/reset-password", "/support");
                // Paths are matched exactly, so /support/ or /support/faq still load inside the
                // WebView.
                if (urlsForOutsideApp.contains(path)) {
                    // open these pages outside the web view
                    new androidx.browser.customtabs.CustomTabsIntent.Builder()
                            .addDefaultShareMenuItem()
                            .build()
                            .launchUrl(context, uri);

                    processed = true;
                }
            }
            return processed;
        }
    }


    private void exchangeToken(String jwtToken) {
        // disposables is null after onDestroy, or when onCreate stopped early while offline; then
        // no login is started, but the progress is still shown.
        if (disposables != null) {
            disposables.add(controller.login(jwtToken)
                    .subscribe(new CompletionAction(this),
                            new ErrorConsumer(this)));
        }
        showProgress();
    }

    final void cancelFlow() {
        finishWithFailure();
    }

    final void onLoadError(Throwable err) {
        finishWithError(err);
    }

    private void finishWithResult(int status) {
        setResult(status);
        finish();
    }

    private void finishWithFailure() {
        // STATUS_NONE reports that the user left without signing in.
        finishWithResult(UserCoreManager.STATUS_NONE);
        hideProgress();
    }

    private void finishWithError(Throwable err) {
        int status;
        // A LoginException carries its own result code; any other error is reported as
        // STATUS_ERROR.
        status = err instanceof LoginException ?
                ((LoginException) err).getResultCode() :
                UserCoreManager.STATUS_ERROR;
        finishWithResult(status);
        hideProgress();
    }

    private void showProgress() {
        // The views are null when onCreate finished before looking them up, hence the checks;
        // disabling the WebView blocks input while work is in progress.
        if (webView != null) {
            webView.setEnabled(false);
        }
        if (progressBar != null) {
            progressBar.show();
        }
    }

    private void hideProgress() {
        if (webView != null) {
            webView.setEnabled(true);
        }
        if (progressBar != null) {
            progressBar.hide();
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_core_aces);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("");
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        Context context = this;
        //check network state
        boolean isOnline = NetworkUtils.isOnline(context);

        //if we have no network
        if (!isOnline) {
            // Finishes before any view lookup, which is why webView and progressBar can stay null.
            finishWithResult(UserCoreManager.STATUS_ERROR);
            return;
        }
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.user_core_aces_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AcesWebViewClient());
        // Clearing the cache and all cookies makes the page start without a session left over from
        // an earlier sign-in.
        webView.clearCache(true);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);

        disposables = new CompositeDisposable();
        disposables.add(controller.observeToken(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<String>() {
                    @Override
                    public void onSuccess(String url) {
                        webView.loadUrl(url);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // If no URL can be obtained, the screen closes with STATUS_ERROR.
                        finishWithResult(UserCoreManager.STATUS_ERROR);
                        hideProgress();
                    }
                })
        );

        // Progress stays visible, with the WebView disabled, until the first page finishes.
        showProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        if (disposables != null) {
            disposables.dispose();
            // Nulling it makes a later exchangeToken skip subscribing instead of adding to the
            // disposed container.
            disposables = null;
        }
    }
}
