// Stand-in for android-browser-helper's TwaLauncher (com.google.androidbrowserhelper:androidbrowserhelper),
// which is not served here. Only the members the code calls: the session and the launch with it.
package com.google.androidbrowserhelper.trusted;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsSession;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

public class TwaLauncher {
    private final Context context;
    public CustomTabsSession session;

    public TwaLauncher(Context context) {
        this.context = context;
    }

    public void launchWithSession(TrustedWebActivityIntentBuilder twaBuilder) {
        twaBuilder.build(session).launchTrustedWebActivity(context);
    }
}
