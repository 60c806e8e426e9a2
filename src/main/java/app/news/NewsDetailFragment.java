/*
 * Shows the presenter's current news item in a WebView. On each reset it reads the news_page.html
 * asset as a format template, substitutes the item's body and loads the result. When a page
 * finishes loading, it calls the page's updateViewport script with the presenter's text size. The
 * fragment listens to the presenter while resumed, the WebView is visible only while an item is
 * selected, and tapped links go to another app rather than loading in the view.
 */
package app.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Formatter;

import app.BaseApplication;

public abstract class NewsDetailFragment extends Fragment implements Refreshable2, Resettable {

    public NewsListPresenter controller;
    public WebView webView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        setHasOptionsMenu(true);
        SettingsStore store = BaseApplication.settingsStore;
        if (store != null) {
            controller = store.getPresenter("DEFAULT_CONTROLLER");
        }
        return inflater.inflate(R.layout.article_fragment, container, false);
    }

    @Override
    public final void onPause() {
        super.onPause();
        controller.removeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        controller.addListener(this);
        // NewsPresenter's dismiss resets every item listener, including this fragment just added,
        // so the article page is rebuilt on each resume.
        controller.dismiss();
        updateVisibility();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        webView.setWebViewClient(new PageViewClient());
    }

    @Override
    public final void reset() {
        // With no current item nothing is loaded, and updateVisibility below hides the view.
        if (controller.getCurrentItem() != null) {
            WebView webView = this.webView;
            // Layer type 2 is the hardware layer.
            webView.setLayerType(2, null);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            // Stays empty when there is no context, when the asset cannot be read or when it is
            // empty. In each of those cases a blank page is loaded.
            String body = "";
            if (getContext() != null) {
                StringBuilder stringBuilder = new StringBuilder();
                try (InputStream inputStream = getContext().getAssets().open("news_page.html");
                     BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        stringBuilder.append(line);
                        // readLine strips line terminators, so they are put back to keep the
                        // template's line structure.
                        stringBuilder.append('\n');
                    }

                    if (stringBuilder.length() > 0) {
                        Formatter formatter = new Formatter();
                        // The whole template is a format string with the body as its only
                        // argument, so any literal percent sign in it must be written as %%. For
                        // example, a template "<p>%s</p>" with body "Hi" yields "<p>Hi</p>".
                        formatter.format(stringBuilder.toString(), this.controller.getCurrentItem().body);
                        body = formatter.toString();
                    }
                } catch (IOException ignored) {
                }
            }
            webView.loadDataWithBaseURL("article://", body, "text/html", "UTF-8", (String) null);
        }
        updateVisibility();
    }

    @Override
    public final void refresh() {
        updateVisibility();
    }

    public void updateVisibility() {
        webView.setVisibility(controller.getCurrentItem() != null ? View.VISIBLE : View.GONE);
    }

    public final class PageViewClient extends WebViewClient {

        @Override
        public final void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            float textSize = NewsDetailFragment.this.controller.getTextSize();
            if (webView != null) {
                // Runs after every load, so each newly shown item gets the current text size. The
                // loaded page must define updateViewport for this call to have an effect.
                webView.loadUrl("javascript:updateViewport(" + textSize + ")");
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Every navigation is intercepted by returning true, so the WebView never leaves the
            // article. The URL is handed to an app that can view it, or dropped if none resolves.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
            if (NewsDetailFragment.this.getActivity() != null && intent.resolveActivity(NewsDetailFragment.this.getActivity().getPackageManager()) != null) {
                NewsDetailFragment.this.startActivity(intent);
            }
            return true;
        }

    }
}
