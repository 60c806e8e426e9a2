/*
 * Intercepts each URL the WebView is about to load and hands it to another app instead. A mailto
 * link goes to a send-to intent and any other URL to a view intent. Each intent is checked for a
 * handling app against the host fragment's activity before it is started.
 */
package app.about;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class MailAwareWebViewClient extends WebViewClient {
    public final AboutFragment host;

    public MailAwareWebViewClient(AboutFragment fragment) {
        super();
        this.host = fragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String string) {
        String scheme = "mailto:";
        if (string.startsWith(scheme)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(string));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When getActivity() is null or no app can handle the intent, the link is dropped without
            // notice.
            if (this.host.getActivity() != null && intent.resolveActivity(this.host.getActivity().getPackageManager()) != null) {
                this.host.startActivity(intent);
            }
            // Returning true stops the WebView from loading the mailto URL itself.
            return true;
        } else {
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(string));
            if (this.host.getActivity() != null && intent2.resolveActivity(this.host.getActivity().getPackageManager()) != null) {
                this.host.startActivity(intent2);
            }
            // As in the mailto branch, the WebView never loads the URL, and the link is dropped
            // when nothing resolves it.
            return true;
        }
    }
}
