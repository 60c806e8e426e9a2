/*
 * Runs find-in-page on its own off-screen WebView and tracks the result for listeners. The WebView
 * reports matches to onFindResultReceived, which stores them only while active is true, turns
 * active off once counting is done, and notifies every registered listener. clearFind resets that
 * same state and notifies as well. Nothing in this class sets active to true.
 */
package com.galmefen.article_manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import java.util.Iterator;
import java.util.LinkedList;

public final class FindController implements FindCallbacks, WebView.FindListener {
    public boolean active = false;
    public final LinkedList listeners = new LinkedList<>();
    /**
     * -1 means no count yet; clearFind restores this value.
     */
    public int matchCount = -1;
    public final WebView webView;
    public int activeMatch = 0;

    @SuppressLint({"SetJavaScriptEnabled"})
    public FindController(Context context) {
        // Built on the application context, so the WebView does not keep the Context passed in.
        this.webView = new WebView(context.getApplicationContext());
        this.webView.setLayerType(1, null);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.setFindListener(this);
    }

    public final void clearFind() {
        this.active = false;
        this.webView.clearMatches();
        this.activeMatch = 0;
        this.matchCount = -1;
        notifyListeners();
    }

    public final void notifyListeners() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((FindCallbacks.Listener) it.next()).onFindChanged();
        }
    }

    /**
     * The names ArticleControllerBase gives notifyListeners and clearFind.
     */
    public final void notifyChanged() {
        notifyListeners();
    }

    public final void clearMatches() {
        clearFind();
    }

    @Override // android.webkit.WebView.FindListener
    public final void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        // Results that arrive after clearFind, or after counting has finished, are ignored, so a
        // late callback cannot overwrite a cleared state.
        if (this.active) {
            this.activeMatch = activeMatchOrdinal;
            this.matchCount = numberOfMatches;
            this.active = !isDoneCounting;
            notifyListeners();
        }
    }
}
