/*
 * Shows the controller's current news item in a WebView. When the view is created, the fragment
 * fetches its controller from NewsControllerHolder and attaches a custom client. Between onResume
 * and onPause it is registered as a controller listener. Each visibility callback rebuilds the
 * page by filling an HTML asset template with the item body and loading it. Once loading finishes,
 * the client calls a page script with the controller's maximum text size, and link taps are handed
 * to other apps.
 */
package com.galmefen.news_manager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmefen.resources.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Formatter;

public class NewsFragment
        extends androidx.fragment.app.Fragment
        implements NewsVisibilityListener
{
    /**
     * Sends every link tap out of the WebView as an ACTION_VIEW intent, and rescales the page once
     * it has loaded.
     */
    class NewsWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView not to load the URL itself, since the link has
            // already been handed to another activity.
            boolean ret = true;
            Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(openLink);
            return ret;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs only after the page has finished, so the page's updateViewport script function
            // exists when it is called with the controller's maximum text size.
            updateViewport2(view, controller.getTextSizeMax());
        }
    }

    private WebView webView;
    private NewsController controller;

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage(WebView view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setUseWideViewPort(true); // Viewport meta tag work

        // Stays empty if there is no context, the asset cannot be read or the asset is empty; in
        // those cases an empty page is loaded.
        String text = "";

        if (getContext() != null) {
            final StringBuilder builder = new StringBuilder();
            try (InputStream in = getContext().getAssets().open("news_page.html");
                 BufferedReader rd = new BufferedReader(
                        new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                // Reads the asset line by line and adds back the newline that readLine strips.
                do {
                    line = rd.readLine();
                    if (line != null) {
                        builder.append(line);
                        builder.append('\n');
                    } else {
                        break;
                    }
                } while (true);

                if (builder.length() > 0) {
                    // The whole template is used as a format string, and the item body is its
                    // single argument, so any literal percent sign in the asset must be written as
                    // %%.
                    Formatter formatter = new Formatter();
                    formatter.format(builder.toString(),controller.getCurrentItem().getBody());
                    text = formatter.toString();
                }
            } catch (IOException ignored) {
            }
        }

        // Loads even when text is empty, which replaces whatever article was shown before.
        view.loadDataWithBaseURL("article://", text, "text/html", "UTF-8", null);
    }

    /**
     * Calls the page's updateViewport function through a javascript: URL, so a ratio of 1.5f is
     * sent as updateViewport(1.5); this relies on JavaScript being enabled in loadPage.
     */
    private void updateViewport2(WebView view, float ratio) {
        if (view != null) {
            view.loadUrl("javascript:updateViewport(" + ratio +")");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only from resume to pause, so visibility callbacks are not delivered
        // while the fragment is paused.
        controller.addListener(this);
        controller.setActive(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        controller.removeListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // The controller is looked up each time the view is created; if the holder is empty, the
        // field keeps whatever value it had before.
        if (NewsControllerHolder.getController()!=null) {
            controller = NewsControllerHolder.getController().getController("DEFAULT_CONTROLLER");
        }

        return inflater.inflate(R.layout.news_item_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.news_webview);
        // The client is installed before any page load, so link handling and the viewport update
        // apply from the first page.
        webView.setWebViewClient(new NewsWebViewClient());
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Reloads the page on every visibility callback, whether visible is true or false, as long
        // as there is a current item.
        if (controller.getCurrentItem()!=null) {
            loadPage(webView);
        }
    }
}
