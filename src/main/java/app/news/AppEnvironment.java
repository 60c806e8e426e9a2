/*
 * Answers Environment.Provider queries for the news module: the app context, the launch
 * configuration, language codes, whether news is enabled in settings, and whether a network is
 * connected. The context is held weakly, so getContext throws once it has been collected, and the
 * system-locale and connectivity lookups depend on it and fail the same way.
 */
package app.news;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galmefen.settings_manager.SettingsManager;
import core.AppGlobals;
import environment.Environment;

import java.lang.ref.WeakReference;

public final class AppEnvironment implements Environment.Provider {
    public final WeakReference<Context> contextRef;
    public final LaunchConfig config;
    public final String languageCode;
    public final SettingsStore.Mode displayMode;
    public final String productId;
    public boolean debugMode;

    public AppEnvironment(Context context, LaunchConfig config, String languageCode, boolean isDebug) {
        // The display mode and product id are fixed here; only the context, config, language and
        // debug flag come from the caller.
        final SettingsStore.Mode mode = SettingsStore.Mode.CONTAINER_MODE;
        this.contextRef = new WeakReference<>(context);
        this.config = config;
        this.languageCode = languageCode;
        this.displayMode = mode;
        this.productId = "example-dictionary";
        debugMode = isDebug;
    }

    public final Context getContext() {
        final Context context = contextRef.get();
        if (context == null) {
            throw new IllegalStateException("Cant get application mContext");
        }
        return context;
    }

    public final String getLocaleValue(Environment.LocaleType key) {
        String result;
        // The switch is on the enum's ordinal. Ordinal 1 gives the language passed to the
        // constructor, ordinal 3 gives the language of the device's current configuration, and
        // every other LocaleType yields null.
        switch (key.ordinal()) {
            case 1:
                result = languageCode;
                break;
            case 3:
                result = getContext().getResources().getConfiguration().locale.getLanguage();
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    public final boolean isSettingEnabled() {
        // If no global SettingsManager has been set, news is reported as disabled.
        final SettingsManager settingsManager = AppGlobals.settingsManager;
        if (settingsManager != null) {
            return settingsManager.getSettings().isNewsEnabled();
        }
        return false;
    }

    public final boolean isNetworkConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as disconnected.
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }
}
