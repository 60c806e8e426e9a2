/*
 * Answers configuration queries from a news component through the short-named methods of its
 * interface. These cover ads and news flags, locale, catalog and product ids, mode, context,
 * connectivity and notification details. Most values are fixed at construction; the ads flag can
 * change through setAdsEnabled, and the news flag is read from settings on each call. The context
 * is held weakly and fetched through g(), which the locale, connectivity and intent-building paths
 * all use, so these throw once it is gone.
 */
package com.galmefen.news_manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmefen.settings_manager.SettingsControllerHolder;

import java.lang.ref.WeakReference;

final class NewsSdkDelegate implements shdd.android.components.news.f.a_2 {
    /**
     * Held weakly so the delegate does not keep the context alive; it is read again on every call.
     */
    private WeakReference<Context> contextRef;
    private final NewsNotificationConfig config;
    private final String catalogId;
    private final NewsIntentKeys.NewsManagerCallback mode;
    private final String productId;
    /**
     * Not final: setAdsEnabled can change it after construction, and a() returns its current
     * value.
     */
    private boolean adsEnabled;


    NewsSdkDelegate(@Nullable Context context,
                    @NonNull NewsNotificationConfig config,
                    @NonNull String catalogId,
                    @NonNull NewsIntentKeys.NewsManagerCallback mode,
                    @NonNull String productId,
                    boolean adsEnabled) {
        contextRef = new WeakReference<>(context);
        this.config = config;
        this.catalogId = catalogId;
        this.mode = mode;
        this.productId = productId;
        this.adsEnabled = adsEnabled;
    }

    /**
     * Builds the intent a notification opens. SINGLE_TOP with CLEAR_TOP brings an existing
     * instance of the configured activity to the top and clears what lies above it. The intent is
     * tagged with two extras, and then the caller's bundle is merged in, so bundle keys with the
     * same names override those two extras.
     */
    private Intent buildIntent(shdd.android.components.news.b_2.a_2 type, Bundle bundle) {
        return new Intent(g(), config.getActivityClass())
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("ads_from_notification", true)
                .putExtra("ads_type", type)
                .putExtras(bundle);
    }

    @Override
    public String a(shdd.android.components.news.f.c_2 key) {
        switch (key) {
            case HARDCODEDCONSTANTS_APPSTORE_BUILD_ADSMODIFICATIONNAME:
                return null;
            case LOCALE:
                return g().getResources().getConfiguration().locale.getLanguage();
            case CATALOG_OR_PRODUCT_ID:
                return catalogId;
            default:
                return null;
        }
    }

    void setAdsEnabled(boolean value) {
        adsEnabled = value;
    }

    @Override
    public boolean a() {
        return adsEnabled;
    }

    @Override
    public boolean b() {
        if (SettingsControllerHolder.getController() != null) {
            return SettingsControllerHolder.getController().loadSettings().isNewsEnabled();
        }
        return false;
    }

    @Override
    public String c() {
        return "0";
    }

    @Override
    public shdd.android.components.news.f.b_2 d() {
        return NewsIntentKeys.NewsManagerCallback.STANDALONE_MODE.equals(mode)
                ? shdd.android.components.news.f.b_2.STANDALONE_MODE
                : shdd.android.components.news.f.b_2.CONTAINER_MODE;
    }

    @Override
    public String e() {
        return null;
    }

    @Override
    public String f() {
        return productId;
    }

    @Override
    public Context g() {
        if(contextRef.get() == null) {
            throw new IllegalStateException("Cant get application mContext");
        }

        return contextRef.get();
    }

    @Override
    public shdd.android.components.news.e_2 h() {
        return new shdd.android.components.news.e_2() {
            @Override
            public int a() {
                return config.getTitleResId();
            }

            @Override
            public NotificationChannel a(shdd.android.components.news.b_2.a_2 type) {
                // The channel id comes from b(type), which returns the configured title, so every
                // type gets the same channel id; "News" is the visible channel name.
                return new NotificationChannel(b(type), "News", NotificationManager.IMPORTANCE_DEFAULT);
            }

            @Override
            public PendingIntent a(shdd.android.components.news.b_2.a_2 type, Bundle bundle) {
                // The request code is the current time in milliseconds, truncated to int, so it
                // usually differs between calls. With distinct codes, FLAG_UPDATE_CURRENT does not
                // overwrite the extras of an earlier notification's pending intent.
                return PendingIntent.getActivity(contextRef.get(), (int) System.currentTimeMillis(), buildIntent(type, bundle), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }

            @Override
            public int b() {
                return config.getIconResId();
            }

            @Override
            public String b(shdd.android.components.news.b_2.a_2 type) {
                return config.getTitle();
            }
        };
    }

    @Override
    public boolean i() {
        boolean connected = false;
        ConnectivityManager cm =
                (ConnectivityManager) g().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                connected = activeNetwork.isConnected();
            }
        }
        return connected;
    }
}
